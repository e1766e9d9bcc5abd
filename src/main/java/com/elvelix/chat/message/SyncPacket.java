/*
 * Reads chat state sent to the client: a moderator-chat flag, then an int count and that many
 * strings that replace the muted-names collection; write sends nothing.
 */
package com.elvelix.chat.message;

import brain.gravityexpansion.helper.network.BasePacket;

import net.minecraft.network.FriendlyByteBuf;

public class SyncPacket extends BasePacket {
    public SyncPacket(FriendlyByteBuf buf) {
        ChatState.setModerChat(buf.readBoolean());
        // Cleared first so the collection holds only the names in this packet.
        ChatState.mutedNames.clear();
        int count = buf.readInt();
        for (int i = 0; i < count; i++)
            ChatState.mutedNames.add(buf.m_130277_());
    }

    public void write(FriendlyByteBuf buf) {

    }
}
