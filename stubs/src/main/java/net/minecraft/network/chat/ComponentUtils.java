/* Stand-in for the game's ComponentUtils: the message-to-component helper the mod calls. */
package net.minecraft.network.chat;

import com.mojang.brigadier.Message;

public final class ComponentUtils {
    private ComponentUtils() {
    }

    /** fromMessage: a component as it is, any other message as a literal of its text */
    public static Component m_130729_(Message message) {
        return message instanceof Component component ? component : Component.m_237113_(message.getString());
    }
}
