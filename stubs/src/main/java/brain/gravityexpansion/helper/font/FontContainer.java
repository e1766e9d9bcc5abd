/* Replacement for the server library's FontContainer: a font of a given size, measured by a plain rule and drawn into the stand-in renderer's frame record. */
package brain.gravityexpansion.helper.font;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.resources.ResourceLocation;

import org.joml.Matrix4f;

/**
 * The measuring rule: each character advances {@code size * 3 / 8} pixels and a line is
 * {@code size * 9 / 16} high, so a size-16 font measures like the game's font (6 and 9), a
 * size-12 one 4.5 and 6.75. Colour codes ({@code §} and the character after it) take no room.
 * The font file is not read; drawing records the string at its position with
 * {@link GuiGraphics#record}.
 */
public class FontContainer {
    private final int size;
    private final TextFont textFont = new TextFont(this);

    /** The name and the font file are those of the real font; the rule above needs only the size. */
    public FontContainer(String name, int size, ResourceLocation location) {
        this.size = size;
    }

    /** The drawn width of the text. */
    public float width(String text) {
        int chars = 0;
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c == '§') {
                i++;
            } else if (!Character.isLowSurrogate(c)) {
                chars++;
            }
        }
        return chars * size * 3f / 8f;
    }

    /** The line height. */
    public float height() {
        return size * 9f / 16f;
    }

    /** Draws the text at (x, y) and returns the x where it ends. */
    public float drawString(Matrix4f matrix, String text, float x, float y, int color) {
        return textFont.renderString(matrix, text, x, y, color, false);
    }

    /** Draws the text with a shadow under it and returns the x where the text ends. */
    public float drawStringWithShadow(Matrix4f matrix, String text, float x, float y, int color) {
        textFont.renderString(matrix, text, x + 1, y + 1, color, true);
        return textFont.renderString(matrix, text, x, y, color, false);
    }

    public TextFont getTextFont() {
        return textFont;
    }
}
