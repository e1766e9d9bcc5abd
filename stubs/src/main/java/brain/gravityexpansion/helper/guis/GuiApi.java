/* Replacement for the server library's GuiApi: its drawing helpers on the stand-in renderer (fills, textures and clipping draw nothing; strings are recorded) and link browsing, which is reported. */
package brain.gravityexpansion.helper.guis;

import brain.gravityexpansion.helper.font.FontContainer;
import brain.gravityexpansion.helper.font.FontType;

import java.net.URI;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.main.Reports;
import net.minecraft.resources.ResourceLocation;

import org.joml.Matrix4f;

public final class GuiApi {

    private GuiApi() {
    }

    /** Loads the image as a texture of its own and returns the location to draw it by. */
    public static ResourceLocation toDynamicTexture(ResourceLocation location) {
        return location;
    }

    /** Makes the texture the one the next texture-less draws use. */
    public static void setShaderTexture(ResourceLocation location) {
    }

    public static void bindTexture(ResourceLocation location) {
    }

    /** Draws the w x h region at (u, v) of the current texture (256x256) at (x, y), unscaled. */
    public static void renderTextureRect(GuiGraphics graphics, float x, float y, float u, float v, float w, float h) {
    }

    /** Draws the uw x vh region at (u, v) of the current texture (tw x th) stretched to w x h at (x, y). */
    public static void renderTextureRect(GuiGraphics graphics, float x, float y, float u, float v, float uw, float vh,
                                         float w, float h, float tw, float th) {
    }

    /** Draws the w x h region at (u, v) of the texture (256x256) at (x, y), unscaled. */
    public static void renderTextureRect(GuiGraphics graphics, ResourceLocation texture, float x, float y, float u, float v,
                                         float w, float h) {
    }

    /** Draws the uw x vh region at (u, v) of the texture (tw x th) stretched to w x h at (x, y). */
    public static void renderTextureRect(GuiGraphics graphics, ResourceLocation texture, float x, float y, float u, float v,
                                         float uw, float vh, float w, float h, float tw, float th) {
    }

    /** Draws the whole texture stretched to w x h at (x, y). */
    public static void renderTextureQuad(GuiGraphics graphics, ResourceLocation texture, double x, double y, double w, double h) {
    }

    /** As renderTextureQuad, blended over what is drawn. */
    public static void renderTextureQuadBlend(GuiGraphics graphics, ResourceLocation texture, double x, double y, double w, double h) {
    }

    /** Fills the rectangle with the colour (ARGB). */
    public static void drawRect(GuiGraphics graphics, float x, float y, float w, float h, int color) {
    }

    /** Fills the rectangle with a gradient between the two colours (ARGB). */
    public static void drawGradRect(GuiGraphics graphics, float x, float y, float w, float h, int from, int to) {
    }

    /** Draws the text with the font at (x, y), scaled by scale. */
    public static void drawString(GuiGraphics graphics, FontType font, String text, float x, float y, float scale, int color) {
        drawString(graphics, font.getFontContainer(), text, x, y, scale, color);
    }

    /** Draws the text with the font at (x, y), scaled by scale. */
    public static void drawString(GuiGraphics graphics, FontContainer font, String text, float x, float y, float scale, int color) {
        Matrix4f matrix = new Matrix4f(graphics.m_280168_().m_85850_().m_252922_())
                .translate(x, y, 0f)
                .scale(scale, scale, 1f);
        font.drawString(matrix, text, 0f, 0f, color);
    }

    /** Limits drawing to the rectangle until the graphics' scissor is disabled. */
    public static void enableScissor(GuiGraphics graphics, float x, float y, float w, float h) {
    }

    /** Opens the address in the system's browser. */
    public static void browse(URI url) {
        Reports.report("browse: " + url);
    }
}
