/*
 * Holds the shared chat fonts and a helper that draws text with a drop shadow. The fields stay
 * null until the render-thread call queued by loadFonts has run. Code such as
 * AbstractChatScreen.renderTooltip therefore depends on loadFonts being called first.
 */
package com.elvelix.chat.message;

import brain.gravityexpansion.helper.font.FontContainer;

import com.mojang.blaze3d.systems.RenderSystem;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.resources.ResourceLocation;

import org.joml.Matrix4f;

public class ChatFonts {

    public static FontContainer extraBold12;
    public static FontContainer extraBold16;
    public static FontContainer extraBold18;
    public static FontContainer boldItalic14;
    public static FontContainer regular14;

    /**
     * Draws a black shadow 1px right and down, then the text. alphaShadow fills only the top byte:
     * 0.5 gives 127, so the shadow color is 0x7F000000. Returns the larger of the two widths.
     */
    public static float drawShadowedText(GuiGraphics graphics, FontContainer container, String text, float x, float y, int color, float alphaShadow) {
        Matrix4f matrix4f = graphics.m_280168_().m_85850_().m_252922_();
        float width = container.getTextFont().renderString(matrix4f, text, x + 1, y + 1, ((int)(alphaShadow * 255) & 255) << 24, true);
        width = Math.max(width, container.getTextFont().renderString(matrix4f, text, x, y, color, false));
        return width;
    }

    public static void loadFonts() {
        RenderSystem.recordRenderCall(() -> {
            extraBold12 = new FontContainer("extra", 12, new ResourceLocation("gravityexpansion", "fonts/opensans_extrabold.ttf"));
            extraBold16 = new FontContainer("extra", 16, new ResourceLocation("gravityexpansion", "fonts/opensans_extrabold.ttf"));
            extraBold18 = new FontContainer("extra", 18, new ResourceLocation("gravityexpansion", "fonts/opensans_extrabold.ttf"));
            boldItalic14 = new FontContainer("BoldItalic", 14, new ResourceLocation("gravityexpansion", "fonts/opensans-bolditalic.ttf"));
            regular14 = new FontContainer("regular", 14, new ResourceLocation("gravityexpansion", "fonts/opensans_regular.ttf"));
        });
    }

}
