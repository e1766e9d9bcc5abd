/*
 * Trade chat counts as a player message with the TRADE layout, so BaseMessage parses a sender and
 * can show the WARP logo.
 */
package com.elvelix.chat.message;

import com.elvelix.chat.client.core.parts.Line;

import lombok.NoArgsConstructor;

@NoArgsConstructor
public class TradeMessage extends BaseMessage {

    public TradeMessage(Line base) {
        super(base);
    }

    @Override
    public MessageType getLayout() {
        return MessageType.TRADE;
    }

    @Override
    public boolean isPlayerMessage() {
        return true;
    }
}
