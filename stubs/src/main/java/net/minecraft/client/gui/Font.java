/* Stand-in for the game's Font: measures text plainly (6 pixels a character, codes skipped); drawing goes through GuiGraphics. */
package net.minecraft.client.gui;

public class Font {
    /** lineHeight */
    public final int f_92710_ = 9;

    /** width: 6 pixels for each character, a code ({@code §} and the character after it) taking none. */
    public int m_92895_(String text) {
        int width = 0;
        for (int i = 0; i < text.length(); i++) {
            if (text.charAt(i) == '§') {
                i++;
            } else {
                width += 6;
            }
        }
        return width;
    }
}
