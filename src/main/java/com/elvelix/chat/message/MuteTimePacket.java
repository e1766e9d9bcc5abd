/*
 * Reads a mute duration in seconds and stores its end time in ChatState.muteUntil: 60 gives now
 * plus 60000 ms.
 */
package com.elvelix.chat.message;

import brain.gravityexpansion.helper.network.BasePacket;

import net.minecraft.network.FriendlyByteBuf;

public class MuteTimePacket extends BasePacket {

    public MuteTimePacket(FriendlyByteBuf buf) {
        ChatState.muteUntil = System.currentTimeMillis() + buf.readLong() * 1000;
    }

    @Override
    public void write(FriendlyByteBuf buf) {}
}
