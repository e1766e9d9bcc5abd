/* Stand-in for the game's ConfirmLinkScreen: shows the link and answers its callback, Enter for yes, Escape for no. */
package net.minecraft.client.gui.screens;

import it.unimi.dsi.fastutil.booleans.BooleanConsumer;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

public class ConfirmLinkScreen extends Screen {
    private final BooleanConsumer callback;
    private final String url;

    /** trusted only changes the game's wording, which this stand-in does not show. */
    public ConfirmLinkScreen(BooleanConsumer callback, String url, boolean trusted) {
        super(Component.m_237119_());
        this.callback = callback;
        this.url = url;
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        graphics.m_280137_(f_96547_, "Open this link? (Enter: yes, Escape: no)", f_96543_ / 2, f_96544_ / 2 - 20, -1);
        graphics.m_280137_(f_96547_, url, f_96543_ / 2, f_96544_ / 2, -1);
    }

    /** Enter (either key) says yes, Escape says no; the callback decides what is shown next. */
    @Override
    public boolean m_7933_(int key, int scanCode, int modifiers) {
        if (key == 257 || key == 335) {
            callback.accept(true);
            return true;
        }
        if (key == 256) {
            callback.accept(false);
            return true;
        }
        return false;
    }
}
