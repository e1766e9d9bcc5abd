/* Stand-in for the game's Window: a fixed-size window and its gui scale. */
package com.mojang.blaze3d.platform;

public class Window {
    private final int width;
    private final int height;
    private final int guiScale;

    /** A window of width x height pixels, showing the gui at guiScale pixels a gui pixel. */
    public Window(int width, int height, int guiScale) {
        this.width = width;
        this.height = height;
        this.guiScale = guiScale;
    }

    /** getWidth: in pixels */
    public int m_85443_() {
        return width;
    }

    /** getHeight: in pixels */
    public int m_85444_() {
        return height;
    }

    /** getGuiScaledWidth */
    public int m_85445_() {
        return (width + guiScale - 1) / guiScale;
    }

    /** getGuiScaledHeight */
    public int m_85446_() {
        return (height + guiScale - 1) / guiScale;
    }
}
