/*
 * Render resource that draws one icon from a shared sheet. drawWBack does the work while draw
 * renders nothing: it pushes the pose stack, turns blending on, draws a textured rectangle chosen
 * by iconIndex and the hover flag, then turns blending off and pops the stack.
 */
package com.elvelix.chat.message;

import brain.gravityexpansion.helper.guis.GuiApi;

import com.mojang.blaze3d.platform.GlStateManager;
import com.mojang.blaze3d.vertex.PoseStack;
import com.elvelix.chat.client.core.render.IRenderResource;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.resources.ResourceLocation;

import org.jetbrains.annotations.NotNull;

public class IconResource extends IRenderResource {
    private static final ResourceLocation iconsLocation = new ResourceLocation("gravitychat", "textures/icons.png");
    /**
     * Built once when the class loads from iconsLocation and shared by every instance; getLoc
     * still hands out the plain location, not this one.
     */
    private static final ResourceLocation dynamicTexture = GuiApi.toDynamicTexture(iconsLocation);
    protected final int iconIndex;

    public IconResource(int index) {
        this.iconIndex = index;
    }

    @Override
    public void draw(@NotNull GuiGraphics guiGraphics, double x, double y, double width, double height, float alpha) {

    }

    @Override
    public void drawWBack(@NotNull GuiGraphics guigraphics, int x, int y, int width, int height, float alpha, float alphaBack, boolean hover) {
        PoseStack ms = guigraphics.m_280168_();
        ms.m_85836_();
        GlStateManager._enableBlend();
        // iconIndex is passed as it stands in the argument after y, with no scaling here. Hover
        // switches the following argument between 0 and 32, with 32x32 cell sizes against 384x64
        // sheet sizes.
        GuiApi.renderTextureRect(guigraphics, dynamicTexture, x, y, this.iconIndex, hover ? 32 : 0, 32.0F, 32.0F, width, height, 384.0F, 64.0F);
        GlStateManager._disableBlend();
        ms.m_85849_();
    }

    @Override
    public int originalW() {
        return 40;
    }

    @Override
    public int originalH() {
        return 40;
    }

    @Override
    public ResourceLocation getLoc() {
        return iconsLocation;
    }
}
