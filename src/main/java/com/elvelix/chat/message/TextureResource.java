/*
 * Draws a rectangular region of a texture at any size with a given alpha. draw saves the pose,
 * translates to x and y, scales the region to w by h, and renders it through GuiApi. It then turns
 * blending off, resets the color and restores the pose. originalW and originalH report the
 * region's unscaled size, and getLoc reports the texture.
 */
package com.elvelix.chat.message;

import brain.gravityexpansion.helper.guis.GuiApi;

import com.mojang.blaze3d.platform.GlStateManager;
import com.mojang.blaze3d.vertex.PoseStack;
import com.elvelix.chat.client.core.render.IRenderResource;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.resources.ResourceLocation;

import org.jetbrains.annotations.NotNull;

public class TextureResource extends IRenderResource {
    protected final ResourceLocation location;
    protected final int u, v, regionWidth, regionHeight;

    /**
     * tx and ty are the region's top-left corner in the texture, and tw and th are its size. A
     * zero width or height makes the scale in draw infinite.
     */
    public TextureResource(ResourceLocation location, int tx, int ty, int tw, int th) {
        super();
        this.location = location;
        this.u = tx;
        this.v = ty;
        this.regionWidth = tw;
        this.regionHeight = th;
    }

    /**
     * The push at the start and the pop at the end must stay paired. The color is reset to opaque
     * white afterwards so later draws are not tinted by alpha.
     */
    public void draw(@NotNull GuiGraphics graphics, double x, double y, double w, double h, float alpha) {
        PoseStack stack = graphics.m_280168_();
        stack.m_85836_();
        graphics.m_280246_(1, 1, 1, alpha);
        GlStateManager._enableBlend();
        stack.m_85837_(x, y, 0);
        // Maps the region onto w by h. For example, a 16-pixel region drawn at h = 8 is scaled by
        // 0.5.
        stack.m_85841_((float) (w / regionWidth), (float) (h / regionHeight), 0);
        GuiApi.renderTextureRect(graphics, location, 0, 0, u, v, regionWidth, regionHeight);
        GlStateManager._disableBlend();
        graphics.m_280246_(1, 1, 1, 1);
        stack.m_85849_();
    }

    @Override
    public int originalW() {
        return regionWidth;
    }

    @Override
    public int originalH() {
        return regionHeight;
    }

    @Override
    public ResourceLocation getLoc() {
        return location;
    }
}
