/* Stand-in for the game's ChatComponent: the vanilla chat, whose members the mod's mixin overwrites; here it only logs what it is given. */
package net.minecraft.client.gui.components;

import javax.annotation.Nullable;

import net.minecraft.client.GuiMessageTag;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.ChatScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MessageSignature;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ChatComponent {
    /** LOGGER */
    private static final Logger f_93757_ = LoggerFactory.getLogger(ChatComponent.class);
    /** minecraft */
    private final Minecraft f_93758_;

    public ChatComponent(Minecraft minecraft) {
        this.f_93758_ = minecraft;
    }

    /** isChatHidden: the chat is always shown here. */
    protected boolean m_93817_() {
        return false;
    }

    /** isChatFocused: while the game's chat screen is open. */
    private boolean m_93818_() {
        return f_93758_.f_91080_ instanceof ChatScreen;
    }

    /** render: the vanilla chat draws nothing here. */
    public void m_280165_(GuiGraphics graphics, int tickCount, int mouseX, int mouseY) {
    }

    /** addMessage: logged. */
    public void m_240964_(Component message, @Nullable MessageSignature signature, @Nullable GuiMessageTag tag) {
        f_93757_.info("[CHAT] {}", message.getString());
    }

    /** deleteMessage: nothing is kept, so nothing to delete. */
    public void m_240953_(MessageSignature signature) {
    }
}
