/* Stand-in for the game's AbstractWidget: a focusable box on a screen; drawing is left to renderWidget. */
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

public abstract class AbstractWidget {
    /** width */
    protected int f_93618_;
    /** height */
    protected int f_93619_;
    /** x */
    protected int f_93620_;
    /** y */
    protected int f_93621_;
    private final Component message;
    private boolean focused;

    public AbstractWidget(int x, int y, int width, int height, Component message) {
        this.f_93620_ = x;
        this.f_93621_ = y;
        this.f_93618_ = width;
        this.f_93619_ = height;
        this.message = message;
    }

    /** render */
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        m_87963_(graphics, mouseX, mouseY, partialTick);
    }

    /** renderWidget */
    protected abstract void m_87963_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick);

    /** getMessage */
    public Component m_6035_() {
        return message;
    }

    /** getX */
    public int m_252754_() {
        return f_93620_;
    }

    /** setY */
    public void m_253211_(int y) {
        this.f_93621_ = y;
    }

    /** setWidth */
    public void m_93674_(int width) {
        this.f_93618_ = width;
    }

    /** setFocused */
    public void m_93692_(boolean focused) {
        this.focused = focused;
    }

    /** isFocused */
    public boolean m_93696_() {
        return focused;
    }

    /** keyPressed: not handled unless a widget takes keys. */
    public boolean m_7933_(int key, int scanCode, int modifiers) {
        return false;
    }

    /** charTyped: not handled unless a widget takes characters. */
    public boolean m_5534_(char character, int modifiers) {
        return false;
    }
}
