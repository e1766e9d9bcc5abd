/*
 * Chat message variant that reports the DISCORD layout and always counts as a player message; both
 * constructors defer to BaseMessage.
 */
package com.elvelix.chat.message;

import com.elvelix.chat.client.core.parts.Line;

public class DiscordLine extends BaseMessage {

    public DiscordLine() {
    }

    public DiscordLine(Line line) {
        super(line);
    }

    @Override
    public MessageType getLayout() {
        return MessageType.DISCORD;
    }

    @Override
    public boolean isPlayerMessage() {
        return true;
    }
}
