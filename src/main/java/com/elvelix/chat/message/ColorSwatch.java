package com.elvelix.chat.message;

import brain.gravityexpansion.helper.guis.GuiApi;

import com.mojang.blaze3d.vertex.PoseStack;

import java.awt.Color;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;

/**
 * A two-pixel-wide coloured bar placed inside a chat line. Its text form is the colour as a
 * lowercase hex code.
 */
public class ColorSwatch extends Symbol {

    private int color;

    public ColorSwatch(int color) {
        this.color = color;
        this.text = getText();
    }

    @Override
    public int getColor() {
        return this.color;
    }

    @Override
    public void setColor(int color) {
        this.color = color;
    }

    @Override
    public int draw(GuiGraphics graphics, int x, int y, Font font, int clr) {
        PoseStack poseStack = graphics.m_280168_();
        poseStack.m_85836_();
        // the default chat grey is drawn as plain white
        int clrRender = this.color == 14737632 ? Color.white.getRGB() : this.color;
        graphics.m_280246_(1.0F, 1.0F, 1.0F, 1.0F);
        // The bar is one pixel wide, from x+1 to x+2, and spans y+6 to y+11. The returned x
        // advances by measureWidth(), not by the drawn span.
        GuiApi.drawGradRect(graphics, x + 1, y + font.f_92710_ - 3, x + 2, y + font.f_92710_ + 2, clrRender, clrRender);
        graphics.m_280246_(1.0F, 1.0F, 1.0F, 1.0F);
        poseStack.m_85849_();
        return x + measureWidth();
    }

    @Override
    public String getText() {
        // The alpha byte is dropped, so 0xFF1A2B3C gives "#1a2b3c".
        int r = this.color >> 16 & 0xFF;
        int g = this.color >> 8 & 0xFF;
        int b = this.color & 0xFF;
        return String.format("#%02x%02x%02x", r, g, b);
    }

    @Override
    public int measureWidth() {
        return 2;
    }
}
