/*
 * Draws an inline chat word as a textured button with a bold label and a tooltip, and opens a menu
 * screen when it is clicked. The width is measured once from the label and cached. Drawing and
 * click handling return the same horizontal advance, so a caller lays out the following words the
 * same way in either pass. The text-editing hooks inherited from the word type do nothing, because
 * the button's content is fixed at construction.
 */
package com.elvelix.chat.message;

import brain.gravityexpansion.helper.guis.GuiApi;
import brain.gravityexpansion.helper.utils.ColorUtils;
import brain.gravityexpansion.menu.api.ApiMenu;

import com.mojang.blaze3d.platform.GlStateManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;

import org.jetbrains.annotations.NotNull;

public class ChatButton extends TextWord {
    public final String text;
    public final String tooltip;
    /**
     * Highlight opacity, stepped by 0.05 on each draw call, so a full fade in or out takes about
     * twenty draws.
     */
    private float hoverAnim = 0.0F;

    public ChatButton(String text, String tooltip) {
        this.text = text;
        this.tooltip = tooltip;
    }

    @Override
    public void addLetter(RichTextSegment letter) {
    }

    @Override
    public float measureCacheLength() {
        // A value of -1 marks a width not yet measured; the label never changes, so one
        // measurement serves every later call.
        if (cacheLength == -1)
            cacheLength = computeWidth();
        return cacheLength;
    }

    @Override
    public void removeTrailingSpaces() {
    }

    @Override
    public float computeWidth() {
        // The extra 6 px leaves room for the two 3 px end caps drawn around the label. Example: a
        // label 10 px wide gives 16.
        return ChatFonts.extraBold12.width(text) + 6;
    }

    @Override
    public double computeWidthAsDouble() {
        return computeWidth();
    }

    @Override
    public boolean isEmpty() {
        return text.isEmpty();
    }

    @Override
    public String getFullText() {
        // The same serialised form is returned for all three text variants, with label and tooltip
        // separated by colons.
        return "<button:" + text + ":" + tooltip + ">";
    }

    @Override
    public String getAlternateText() {
        return getFullText();
    }

    @Override
    public String getText() {
        return getFullText();
    }

    @Override
    public List<TextWord> splitByWidth(double length) {
        return new ArrayList<>();
    }

    @Override
    public float drawWithAlpha(@NotNull GuiGraphics graphics, float x, int lineY, int clr, Font font, int mx, int my, float alpha) {
        float y = lineY - 1.5f;
        float length = measureCacheLength();
        float height = 9 + 2;
        GlStateManager._enableBlend();
        graphics.m_280246_(1.0F, 1.0F, 1.0F, alpha);
        // Three-slice draw from the top row of a 144x72 sheet: a 3 px left cap, a middle stretched
        // to the width minus 6, and a 3 px right cap, each 11 px high.
        GuiApi.renderTextureRect(graphics, ChatTextures.MESSAGE_BUTTON, x, y,
                0, 0, 6, 36, 3, height,
                144, 72);
        GuiApi.renderTextureRect(graphics, ChatTextures.MESSAGE_BUTTON, x + 3, y,
                6, 0, 132, 36, length - 6, height,
                144, 72);
        GuiApi.renderTextureRect(graphics, ChatTextures.MESSAGE_BUTTON, x + length - 3, y,
                138, 0, 6, 36, 3, height,
                144, 72);
        
        // The hover test covers only the cached width, not the 6 px gap after it, and posts the
        // tooltip to the screen on every frame it holds.
        if (isOver(x, lineY, mx, my)) {
            GravityChatScreen.setTooltip(Collections.singletonList(tooltip));
            if (hoverAnim < 1.0f) hoverAnim += 0.05f;
        } else {
            if (hoverAnim > 0.0f) hoverAnim -= 0.05f;
        }

        if (hoverAnim > 0.0f) {
            graphics.m_280246_(1.0F, 1.0F, 1.0F, hoverAnim * alpha);
            // The same three slices come from the lower row (v 36), overlaid at the fade opacity
            // times the word's alpha, and the plain alpha is set again before the label is drawn.
            GuiApi.renderTextureRect(graphics, ChatTextures.MESSAGE_BUTTON, x, y,
                    0, 36, 6, 36, 3, height,
                    144, 72);
            GuiApi.renderTextureRect(graphics, ChatTextures.MESSAGE_BUTTON, x + 3, y,
                    6, 36, 132, 36, length - 6, height,
                    144, 72);
            GuiApi.renderTextureRect(graphics, ChatTextures.MESSAGE_BUTTON, x + length - 3, y,
                    138, 36, 6, 36, 3, height,
                    144, 72);
            graphics.m_280246_(1.0F, 1.0F, 1.0F, alpha);
        }

        ChatFonts.drawShadowedText(graphics, ChatFonts.extraBold12, text, x + 3, y + 1, ColorUtils.mulAlpha(0xFFFFFF, alpha), 0.5f * alpha);
        // The returned advance includes a 6 px gap after the button; mouseClicked returns the same
        // value.
        return length + 6;
    }

    @Override
    public void replaceGrayWithWhite() {
    }

    @Override
    public double mouseClicked(double x, int y, double mx, int my, int type) {
        double length = measureCacheLength();
        // A miss still returns the advance, so callers can keep stepping along the line; a hit on
        // any label other than the four below opens nothing.
        if (!isOver(x, y, mx, my)) {
            return length + 6;
        }

        // the button label is the hotkey of the menu it opens
        if (this.text.equals("F4")) {
            ApiMenu.openScreen("main");
        }
        if (this.text.equals("L")) {
            ApiMenu.openScreen("warp");
        }
        if (this.text.equals("J")) {
            ApiMenu.openScreen("shop");
        }
        if (this.text.equals("K")) {
            ApiMenu.openScreen("kit");
        }


        return length + 6;
    }

    /** The drawn button, hovered and clicked: the measured width, from 1.5 px above the line, 11 px high. */
    private boolean isOver(double x, int y, double mx, double my) {
        return mx >= x && mx <= x + measureCacheLength() && my >= y - 1.5 && my <= y - 1.5 + 9 + 2;
    }

    @Override
    public void removeLastLetter() {
    }

    @Override
    public ChatButton copy() {
        return new ChatButton(text, tooltip);
    }
}
