/* Replacement for the server library's ScaleGui: turns sizes laid out for a 1920x1080 screen into gui pixels of the current window. */
package brain.gravityexpansion.helper.guis;

import com.mojang.blaze3d.platform.Window;

import net.minecraft.client.Minecraft;

/**
 * Sizes are given in pixels of a 1920x1080 layout. One such pixel is {@code min(guiWidth / 1920,
 * guiHeight / 1080)} gui pixels, so the layout keeps its proportions and fits the window; e.g. a
 * 427x240 gui makes 1920 layout pixels 426.7 gui pixels.
 */
public final class ScaleGui {
    private static final float LAYOUT_WIDTH = 1920f;
    private static final float LAYOUT_HEIGHT = 1080f;

    /** Gui pixels per layout pixel; 0 until the first update. */
    private static float factor;

    private ScaleGui() {
    }

    /** Reads the window's gui-scaled size again (after a resize or a change of gui scale). */
    public static void update() {
        Window window = Minecraft.m_91087_().m_91268_();
        factor = Math.min(window.m_85445_() / LAYOUT_WIDTH, window.m_85446_() / LAYOUT_HEIGHT);
    }

    /** The given layout size in gui pixels. */
    public static float get(float size) {
        if (factor == 0f) {
            update();
        }
        return size * factor;
    }
}
