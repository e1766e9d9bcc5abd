/*
 * Lazily created singleton that finds the open GravityChatScreen and its input box without holding
 * a reference to the screen. getInstance returns null until init has run. Each lookup reads
 * Minecraft.m_91087_() again, so it follows whatever screen is set at call time.
 */
package com.elvelix.chat.message;

import java.util.Optional;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.components.EditBox;

public class ChatScreenHelper {
    private static ChatScreenHelper instance;
    private int tickCount = 0;

    public static void init() {
        if(instance == null)
            instance = new ChatScreenHelper();
    }

    public Font getFont() {
        return Minecraft.m_91087_().f_91062_;
    }

    public boolean isChatOpen() {
        return Minecraft.m_91087_().f_91080_ instanceof GravityChatScreen;
    }

    public Optional<GravityChatScreen> getChatScreen() {
        if (Minecraft.m_91087_().f_91080_ instanceof GravityChatScreen chat)
            return Optional.of(chat);
        return Optional.empty();
    }

    /**
     * Returns null when no GravityChatScreen is open or its input box isn't a SymbolEditBox.
     */
    public SymbolEditBox getInputField() {
        GravityChatScreen chat = getChatScreen().orElse(null);
        if (chat == null)
            return null;
        EditBox field = chat.getInputBox();
        if(!(field instanceof SymbolEditBox))
            return null;
        return (SymbolEditBox) field;
    }

    /**
     * Does nothing when getInputField returns null, so actions sent while no chat screen is open
     * are dropped.
     */
    public void applyType(ChatAction type) {
        SymbolEditBox field = getInputField();
        if(field == null)
            return;
        field.handleEditAction(type);
    }

    public Optional<SymbolEditBox> findInputField() {
        return Optional.ofNullable(getInputField());
    }

    public static ChatScreenHelper getInstance() {
        return instance;
    }

}
