/* Stand-in for the game's RenderType: names how something is drawn; nothing is drawn. */
package net.minecraft.client.renderer;

public class RenderType {
    private static final RenderType GUI_OVERLAY = new RenderType("gui_overlay");

    private final String name;

    private RenderType(String name) {
        this.name = name;
    }

    /** guiOverlay */
    public static RenderType m_285783_() {
        return GUI_OVERLAY;
    }

    @Override
    public String toString() {
        return name;
    }
}
