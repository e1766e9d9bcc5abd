/*
 * Single drawing callback taking graphics context, mouse position and partial tick.
 */
package com.elvelix.chat.message;

import net.minecraft.client.gui.GuiGraphics;

import org.jetbrains.annotations.NotNull;

public interface Drawable {
    void draw(@NotNull GuiGraphics graphics, int mouseX, int mouseY, float partialTick);
}
