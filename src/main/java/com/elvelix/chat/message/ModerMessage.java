/*
 * A BaseMessage that reports the MODER layout and marks itself as a player message; both
 * constructors only defer to BaseMessage.
 */
package com.elvelix.chat.message;

import com.elvelix.chat.client.core.parts.Line;

public class ModerMessage extends BaseMessage {

    public ModerMessage(Line line) {
        super(line);
    }

    @Override
    public MessageType getLayout() {
        return MessageType.MODER;
    }

    @Override
    public boolean isPlayerMessage() {
        return true;
    }

    public ModerMessage() {
    }
}
