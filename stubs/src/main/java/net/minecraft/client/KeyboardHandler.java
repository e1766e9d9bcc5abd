/* Stand-in for the game's KeyboardHandler: the clipboard, kept in memory. */
package net.minecraft.client;

public class KeyboardHandler {
    private String clipboard = "";

    /** getClipboard */
    public String m_90876_() {
        return clipboard;
    }

    /** setClipboard */
    public void m_90911_(String text) {
        this.clipboard = text;
    }
}
