/* Stand-in for the game's ChatScreen: the screen the chat key opens, holding the text it opens with; it draws and sends nothing itself. */
package net.minecraft.client.gui.screens;

import net.minecraft.network.chat.Component;

public class ChatScreen extends Screen {
    /** initial: the text the chat opens with ("" or "/") */
    private final String f_95576_;

    public ChatScreen(String initial) {
        super(Component.m_237119_());
        this.f_95576_ = initial;
    }
}
