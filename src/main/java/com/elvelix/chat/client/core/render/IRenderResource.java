/*
 * Base for drawable resources that report a size, a location and a draw routine. drawBack paints a
 * background, either a resource set with setBackground or, when there is none, the open
 * GravityChatScreen's drawBox. drawWBack draws that background and then the resource itself inside
 * it.
 */
package com.elvelix.chat.client.core.render;

import com.elvelix.chat.message.ChatScreenHelper;
import com.elvelix.chat.message.ChatTab;
import com.elvelix.chat.message.GravityChatScreen;

import lombok.NoArgsConstructor;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.resources.ResourceLocation;

import org.jetbrains.annotations.NotNull;

@NoArgsConstructor
public abstract class IRenderResource {

    private IRenderResource background = null;

    public abstract int originalW();

    public abstract int originalH();

    public abstract ResourceLocation getLoc();

    public abstract void draw(@NotNull GuiGraphics graphics, double x, double y, double w, double h, float alpha);

    /**
     * Draws nothing when no background is set and no chat screen is present.
     */
    public void drawBack(@NotNull GuiGraphics graphics, int x, int y, int w, int h, float alpha) {
        if (background != null) {
            background.draw(graphics, x, y, w, h, alpha);
        } else {
            GravityChatScreen chat = ChatScreenHelper.getInstance().getChatScreen().orElse(null);
            if (chat == null) {
                return;
            }
            chat.drawBox(graphics, x, y, w, h, alpha);
        }

    }

    /**
     * Empty by default.
     */
    public void setTab(ChatTab tab) {

    }

    public void drawWBack(@NotNull GuiGraphics graphics, int x, int y, int w, int h, float alpha, float alphaBack, boolean hover) {
        // Hovering halves the background alpha: with alpha 1 and alphaBack 0.8 it drops from 0.8
        // to 0.4. The resource is inset by one pixel on each side.
        drawBack(graphics, x, y, w, h, alpha * (hover ? alphaBack / 2f : alphaBack));
        draw(graphics, x + 1, y + 1, w - 2, h - 2, alpha);
    }

    /**
     * Returns this, so calls can be chained.
     */
    public IRenderResource setBackground(IRenderResource background) {
        this.background = background;
        return this;
    }
}
