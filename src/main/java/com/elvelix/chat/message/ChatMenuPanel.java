/*
 * Implements a colour picker popup drawn above posX/posY: a board picks saturation and value, a
 * vertical bar picks hue, and a swatch shows the result. onMouseClicked either handles the two
 * button areas or starts a board or bar drag and applies it at once through mouseDragged.
 * mouseDragged updates cursorX/cursorY or hue, then recomputes hueColor and selectedColor with
 * hsvToRgb, and draw only reads that state. The drag flags stay set until resetDragging clears
 * them, so the caller has to call it to end a drag.
 */
package com.elvelix.chat.message;

import brain.gravityexpansion.helper.guis.GuiApi;

import com.mojang.blaze3d.platform.GlStateManager;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.Tesselator;
import com.mojang.blaze3d.vertex.VertexFormat;

import java.awt.Color;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.resources.ResourceLocation;

import org.jetbrains.annotations.NotNull;
import org.joml.Matrix4f;

public class ChatMenuPanel implements InteractiveWidget {

    public final ResourceLocation hueRingTexture = new ResourceLocation("gravitychat", "textures/color_picker_circle.png");
    public final ResourceLocation boardTexture = new ResourceLocation("gravitychat", "textures/color_picker_board.png");
    public final ResourceLocation sliderTexture = new ResourceLocation("gravitychat", "textures/color_picker.png");

    public boolean visible = false;
    public boolean draggingBoard;
    public boolean draggingHue;

    public int posX;
    public int posY;
    /**
     * Fraction of the bar height, from 0 up to below 1; it is multiplied by 360 for hsvToRgb and
     * by 51 to place the marker.
     */
    public float hue;
    /**
     * Cursor coordinates are relative to posX and posY - 60. The defaults 13 and 8 are the board's
     * top-left corner, which gives saturation 0 and value 100, i.e. white, matching the initial
     * selectedColor.
     */
    public int cursorX = 13;
    public int cursorY = 8;

    Color selectedColor = Color.white;
    Color hueColor = Color.red;

    @Override
    public boolean isMouseOver(double mx, double my) {
        // The hit box matches the board texture area, from posX - 1 to posX + 77 and the 54 pixels
        // above posY.
        return mx >= posX - 1 && mx < posX + 77 && my >= posY - 54 && my <= posY;
    }

    @Override
    public void draw(@NotNull GuiGraphics guiGraphics, int mouseX, int mouseY, float parTick) {
        if (!visible) return;
        guiGraphics.m_280246_(0.9F, 0.9F, 0.9F, 1f);
        drawSaturationBoard(guiGraphics);
        guiGraphics.m_280246_(1, 1, 1, 1);
        drawValueBar(guiGraphics);
        // The swatch sits to the right of the board, so it shows the colour the accept area would
        // insert.
        GuiApi.drawRect(guiGraphics, posX + 65, posY - 52, 10.0F, 24.0F, selectedColor.getRGB());
    }


    public void drawValueBar(GuiGraphics guiGraphics) {
        GuiApi.renderTextureQuad(guiGraphics, sliderTexture, posX + 1, posY - 52, 10.0, 50.0);
        // The marker line follows hue; with posY 100 and hue 0.5, the line is placed at int 73.5,
        // which is 73.
        GuiApi.drawRect(guiGraphics, posX, (int) (posY - 52 + hue * 51), 12.0F, 1.0F, Color.white.getRGB());
    }

    public void drawSaturationBoard(GuiGraphics guiGraphics) {
        GuiApi.renderTextureQuad(guiGraphics, boardTexture, posX - 1, posY - 54, 78.0, 54.0);
        Tesselator tesselator = Tesselator.m_85913_();
        GlStateManager._enableBlend();
        GlStateManager._blendFuncSeparate(770, 771, 1, 0);
        RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, 1.0F);
        RenderSystem.setShader(GameRenderer::m_172811_);
        BufferBuilder bufferbuilder = tesselator.m_85915_();
        Matrix4f matrix4f = guiGraphics.m_280168_().m_85850_().m_252922_();
        bufferbuilder.m_166779_(VertexFormat.Mode.QUADS, DefaultVertexFormat.f_85815_);
        // The quad corners are black at the bottom, hueColor at top-right and white at top-left.
        // Interpolating between them gives a board that runs from white to the pure hue across the
        // top and down to black at the bottom.
        bufferbuilder.m_252986_(matrix4f, posX + 63, posY - 2, 0).m_85950_(0.0F, 0.0F, 0.0F, 1.0F).m_5752_();
        bufferbuilder.m_252986_(matrix4f, posX + 63, posY - 52, 0).m_85950_(hueColor.getRed() / 255f, hueColor.getGreen() / 255f, hueColor.getBlue() / 255f, 1.0F).m_5752_();
        bufferbuilder.m_252986_(matrix4f, posX + 13, posY - 52, 0).m_85950_(1.0F, 1.0F, 1.0F, 1.0F).m_5752_();
        bufferbuilder.m_252986_(matrix4f, posX + 13, posY - 2, 0).m_85950_(0.0F, 0.0F, 0.0F, 1.0F).m_5752_();
        tesselator.m_85914_();
        GlStateManager._disableBlend();
        guiGraphics.m_280246_(1, 1, 1, 1);
        // The 4 by 4 marker is offset by 1.5 and uses the same posY - 60 origin as cursorY, so it
        // lands on the dragged point.
        GuiApi.renderTextureQuad(guiGraphics, hueRingTexture, cursorX - 1.5f + posX, cursorY - 1.5f + posY - 60, 4.0, 4.0);
    }

    @Override
    public void setVisible(boolean show) {
        this.visible = show;
    }

    @Override
    public boolean isVisible() {
        return visible;
    }

    @Override
    public void mouseDragged(double mouseX, double mouseY) {
        // Board updates happen only while the pointer is inside the board, so dragging past an
        // edge leaves the cursor at its last in-range position. cursorX spans 13..62, giving
        // saturation 0..98, and cursorY spans 8..58, giving value 100..0.
        if (draggingBoard && mouseX >= posX + 13 && mouseX < posX + 63 && mouseY >= posY - 52 && mouseY < posY - 1) {
            cursorX = (int) (mouseX - posX);
            cursorY = (int) (mouseY - posY + 60);
        } else if (draggingHue && mouseX >= posX + 1 && mouseX < posX + 11 && mouseY >= posY - 52 && mouseY < posY - 2) {
            // Example: mouseY = posY - 27 gives 25 / 50 = 0.5, so hue becomes 180 degrees, which
            // is cyan.
            hue = (float) ((mouseY - posY + 52) / 50);
            int[] renderColor = hsvToRgb(hue * 360, 100, 100);
            hueColor = new Color(renderColor[0], renderColor[1], renderColor[2]);
        }
        if (draggingBoard || draggingHue) {
            // The result is recomputed after either kind of drag, since both inputs feed it. For
            // example, cursorX 38 and cursorY 33 give saturation 50 and value 50.
            int[] color = hsvToRgb(hue * 360, (cursorX - 13) * 2, 100 - (cursorY - 8) * 2);
            selectedColor = new Color(color[0], color[1], color[2]);
        }
    }

    @Override
    public void onMouseClicked(double mouseX, double mouseY, int button) {
        // This is the accept area. The colour is inserted only if an input field is found, but the
        // panel hides either way.
        if (mouseX >= posX + 66 && mouseX <= posX + 74 && mouseY >= posY - 24 && mouseY <= posY - 15) {
            int color = selectedColor.getRGB();
            ChatScreenHelper.getInstance().findInputField().ifPresent(field -> field.insertColor(color));
            this.visible = false;
            return;
        }
        // This area only closes the panel, without inserting anything.
        if (mouseX >= posX + 67 && mouseX <= posX + 75 && mouseY >= posY - 11 && mouseY <= posY - 1) {
            this.visible = false;
            return;
        }
        if (mouseX >= posX + 13 && mouseX < posX + 63 && mouseY >= posY - 52 && mouseY < posY - 1) {
            draggingBoard = true;
            // Calling mouseDragged straight away lets a single click pick a colour without any
            // movement.
            mouseDragged(mouseX, mouseY);
        } else if (mouseX >= posX + 1 && mouseX < posX + 11 && mouseY >= posY - 52 && mouseY < posY - 2) {
            draggingHue = true;
            mouseDragged(mouseX, mouseY);
        }
    }

    public void resetDragging() {
        draggingBoard = false;
        draggingHue = false;
    }

    // h in degrees, s and v in percent; returns 0-255 RGB components
    public int[] hsvToRgb(float h, float s, float v) {
        s /= 100;
        v /= 100;

        // i is the 60-degree sector. An h of 360 or more, or below 0, gives an i outside 0..5, so
        // no case runs and the result is 0, 0, 0.
        int i = (int) Math.floor(h / 60);
        float f = h / 60 - i;
        float p = v * (1 - s);
        float q = v * (1 - f * s);
        // Example: h 180, s 1, v 1 gives i 3 and f 0, so p 0, q 1, t 0. Case 3 then yields r 0, g
        // 1, b 1, which is 0, 255, 255.
        float t = v * (1 - (1 - f) * s);

        float r = 0;
        float g = 0;
        float b = 0;

        switch (i) {
            case 0 -> {
                r = v;
                g = t;
                b = p;
            }
            case 1 -> {
                r = q;
                g = v;
                b = p;
            }
            case 2 -> {
                r = p;
                g = v;
                b = t;
            }
            case 3 -> {
                r = p;
                g = q;
                b = v;
            }
            case 4 -> {
                r = t;
                g = p;
                b = v;
            }
            case 5 -> {
                r = v;
                g = p;
                b = q;
            }
        }

        // The int cast truncates, so 0.5 becomes 127 rather than 128.
        return new int[]{(int) (r * 255), (int) (g * 255), (int) (b * 255)};
    }
}
