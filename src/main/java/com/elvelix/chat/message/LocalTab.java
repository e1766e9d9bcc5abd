/*
 * Gives a BaseMessage the LOCAL layout and flags it as a player message; it can be built empty or
 * from a Line.
 */
package com.elvelix.chat.message;

import com.elvelix.chat.client.core.parts.Line;

import lombok.NoArgsConstructor;

@NoArgsConstructor
public class LocalTab extends BaseMessage {
    public LocalTab(Line line) {
        super(line);
    }

    @Override
    public MessageType getLayout() {
        return MessageType.LOCAL;
    }

    @Override
    public boolean isPlayerMessage() {
        return true;
    }
}
