/* Stand-in for the game's GuiGraphics: draws nothing; records each string a frame draws, with its on-screen position. */
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.RenderType;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.item.ItemStack;

import org.joml.Matrix4f;
import org.joml.Vector3f;

public class GuiGraphics {
    /** The strings drawn since the last {@link #takeFrame()}, codes stripped, in on-screen gui pixels. */
    private static final List<Drawn> FRAME = new ArrayList<>();

    private final PoseStack pose = new PoseStack();

    public record Drawn(String text, float x, float y) {
    }

    /** Records a string drawn at (x, y) under the given transform. */
    public static void record(Matrix4f matrix, String text, float x, float y) {
        String plain = text.replaceAll("§.", "");
        if (plain.isBlank()) {
            return;
        }
        Vector3f at = matrix.transformPosition(new Vector3f(x, y, 0));
        FRAME.add(new Drawn(plain, at.x, at.y));
    }

    public static List<Drawn> takeFrame() {
        List<Drawn> out = new ArrayList<>(FRAME);
        FRAME.clear();
        return out;
    }

    /** pose */
    public PoseStack m_280168_() {
        return pose;
    }

    /** setColor: the tint of what follows; dropped. */
    public void m_280246_(float red, float green, float blue, float alpha) {
    }

    /** fill: dropped. */
    public void m_280509_(int minX, int minY, int maxX, int maxY, int color) {
    }

    /** fill with a render type: dropped. */
    public void m_285944_(RenderType type, int minX, int minY, int maxX, int maxY, int color) {
    }

    /** fillGradient: dropped. */
    public void m_280024_(int minX, int minY, int maxX, int maxY, int colorFrom, int colorTo) {
    }

    /** disableScissor: nothing is clipped here, so nothing to end. */
    public void m_280618_() {
    }

    /** drawString with a shadow; returns the x after the text. */
    public int m_280488_(Font font, String text, int x, int y, int color) {
        return drawText(font, text, x, y, true);
    }

    /** drawString; returns the x after the text. */
    public int m_280056_(Font font, String text, int x, int y, int color, boolean shadow) {
        return drawText(font, text, x, y, shadow);
    }

    /** Forge's drawString at a fractional position; returns the x after the text. */
    public int drawString(Font font, String text, float x, float y, int color, boolean shadow) {
        return drawText(font, text, x, y, shadow);
    }

    /** drawString of styled characters, with a shadow; returns the x after the text. */
    public int m_280648_(Font font, FormattedCharSequence text, int x, int y, int color) {
        StringBuilder plain = new StringBuilder();
        text.m_13731_((index, style, codePoint) -> {
            plain.appendCodePoint(codePoint);
            return true;
        });
        return drawText(font, plain.toString(), x, y, true);
    }

    /** drawCenteredString: centred on x, with a shadow. */
    public void m_280137_(Font font, String text, int x, int y, int color) {
        drawText(font, text, x - font.m_92895_(text) / 2, y, true);
    }

    /** renderTooltip of a text, beside the pointer. */
    public void m_280557_(Font font, Component text, int mouseX, int mouseY) {
        drawTooltip(List.of(text.getString()), mouseX, mouseY);
    }

    /** renderTooltip of an item: its name, beside the pointer. */
    public void m_280153_(Font font, ItemStack stack, int mouseX, int mouseY) {
        drawTooltip(List.of(stack.m_41786_().getString()), mouseX, mouseY);
    }

    private int drawText(Font font, String text, float x, float y, boolean shadow) {
        record(pose.m_85850_().m_252922_(), text, x, y);
        return (int) (x + font.m_92895_(text)) + (shadow ? 1 : 0);
    }

    /** Tooltip lines start 12 pixels right of and above the pointer, 10 pixels apart. */
    private void drawTooltip(List<String> lines, int mouseX, int mouseY) {
        Matrix4f matrix = pose.m_85850_().m_252922_();
        for (int i = 0; i < lines.size(); i++) {
            record(matrix, lines.get(i), mouseX + 12, mouseY - 12 + i * 10);
        }
    }
}
