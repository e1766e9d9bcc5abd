/*
 * Wraps an icon texture for chat rendering. The constructor passes the given location through
 * GuiApi.toDynamicTexture for drawing, while getLoc returns a separate gravitychat location built
 * from the key. draw blends the texture at any requested size, passing alpha through m_280246_
 * beforehand and 1,1,1,1 afterwards. The original size is reported as a fixed 16x16.
 */
package com.elvelix.chat.message;

import brain.gravityexpansion.helper.guis.GuiApi;

import com.mojang.blaze3d.vertex.PoseStack;
import com.elvelix.chat.client.core.render.IRenderResource;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.resources.ResourceLocation;

import org.jetbrains.annotations.NotNull;

public class IconRenderResource extends IRenderResource {

    private final ResourceLocation dynamicTexture;

    private final ResourceLocation location;

    public IconRenderResource(String key, ResourceLocation location) {
        this.location = new ResourceLocation("gravitychat", key);
        this.dynamicTexture = GuiApi.toDynamicTexture(location);
    }

    @Override
    public void draw(@NotNull GuiGraphics graphics, double x, double y, double w, double h, float alpha) {
        PoseStack stack  = graphics.m_280168_();
        stack.m_85836_();
        graphics.m_280246_(1.0F, 1.0F, 1.0F, alpha);
        GuiApi.renderTextureQuadBlend(graphics, dynamicTexture, x, y, w, h);
        graphics.m_280246_(1.0F, 1.0F, 1.0F, 1.0F);
        stack.m_85849_();
    }

    @Override
    public int originalW() {
        return 16;
    }

    @Override
    public int originalH() {
        return 16;
    }

    @Override
    public ResourceLocation getLoc() {
        return location;
    }
}
