/*
 * Holds a hex color string together with the text it colors; Lombok supplies accessors, equals and
 * hashCode.
 */
package com.elvelix.chat.message;

import lombok.Data;

@Data
public class ColoredText {
    String hex;
    String text;

    public ColoredText(String hex, String text) {
        this.hex = hex;
        this.text = text;
    }
}
