/* Replacement for the server library's TextFont: the drawing side of a FontContainer. */
package brain.gravityexpansion.helper.font;

import net.minecraft.client.gui.GuiGraphics;

import org.joml.Matrix4f;

public class TextFont {
    private final FontContainer container;

    TextFont(FontContainer container) {
        this.container = container;
    }

    /**
     * Draws the text at (x, y) and returns the x where it ends. A shadow pass (shadow = true) lies
     * under the text it belongs to, so the frame record keeps only the text pass.
     */
    public float renderString(Matrix4f matrix, String text, float x, float y, int color, boolean shadow) {
        if (!shadow) {
            GuiGraphics.record(matrix, text, x, y);
        }
        return x + container.width(text);
    }
}
