/*
 * Chat message whose layout is GLOBAL and which counts as a player message, built either from a
 * Line or empty.
 */
package com.elvelix.chat.message;

import com.elvelix.chat.client.core.parts.Line;

public class GlobalMessage extends BaseMessage {

    public GlobalMessage(Line line) {
        super(line);
    }

    public GlobalMessage() {}

    @Override
    public MessageType getLayout() {
        return MessageType.GLOBAL;
    }

    @Override
    public boolean isPlayerMessage() {
        return true;
    }
}
