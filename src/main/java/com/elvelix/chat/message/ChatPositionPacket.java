/*
 * Inbound packet whose decoding constructor reads two shorts, tps then ping, straight into
 * ChatState's static fields, while write sends nothing.
 */
package com.elvelix.chat.message;

import brain.gravityexpansion.helper.network.BasePacket;

import net.minecraft.network.FriendlyByteBuf;

public class ChatPositionPacket extends BasePacket {

    public ChatPositionPacket(FriendlyByteBuf buffer) {
        ChatState.tps = buffer.readShort();
        ChatState.ping = buffer.readShort();
    }

    public void write(FriendlyByteBuf buffer) {
    }
}
