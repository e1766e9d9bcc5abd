/*
 * Wraps a color string and the Color parsed from it; Color.decode throws NumberFormatException on
 * bad input, so the constructor does too.
 */
package com.elvelix.chat.message;

import java.awt.Color;
import java.util.regex.Pattern;

public class HexColor {
    /**
     * The # plus six hex digits.
     */
    public final static  int HEX_LENGTH = 7;

    public HexColor(String rawColor) {
        this.rawColor = rawColor;
        this.color = Color.decode(rawColor);
    }

    public final static Pattern HEX_PATTERN = Pattern.compile("(#[0-9A-F]{6})");
    public final static Pattern HEX_SUFFIX_PATTERN = Pattern.compile("([0-9A-F]{6}#)");
    public final String rawColor;
    public final Color color;



}
