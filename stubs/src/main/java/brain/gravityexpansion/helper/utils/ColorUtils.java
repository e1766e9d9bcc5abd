/* Replacement for the server library's ColorUtils: packed ARGB colours and the chat colour codes. */
package brain.gravityexpansion.helper.utils;

import net.minecraft.ChatFormatting;

public final class ColorUtils {
    /** The code characters of the 16 chat colours, in ChatFormatting's order. */
    private static final String CODES = "0123456789abcdef";

    private static int[] colorCodes;

    private ColorUtils() {
    }

    /**
     * The colour with its alpha scaled by alpha (0..1). An alpha byte of 0 counts as opaque, as the
     * game's text drawing takes it: mulAlpha(0xFFFFFF, 0.5f) is 0x7FFFFFFF.
     */
    public static int mulAlpha(int color, float alpha) {
        int a = color >>> 24;
        if (a == 0) {
            a = 255;
        }
        a = Math.max(0, Math.min(255, (int) (a * alpha)));
        return a << 24 | color & 0xFFFFFF;
    }

    /** The RGB colours of the 16 chat colours, in ChatFormatting's order (BLACK first); a copy. */
    public static int[] getColorCodes() {
        return codes().clone();
    }

    private static synchronized int[] codes() {
        if (colorCodes == null) {
            int[] codes = new int[CODES.length()];
            int i = 0;
            for (ChatFormatting formatting : ChatFormatting.values()) {
                Integer color = formatting.m_126665_();
                if (color != null && i < codes.length) {
                    codes[i++] = color;
                }
            }
            colorCodes = codes;
        }
        return colorCodes;
    }

    /** The RGB colour of a chat colour code ('0'-'9', 'a'-'f', either case); white for any other. */
    public static int getIntFromCode(char code) {
        int index = CODES.indexOf(Character.toLowerCase(code));
        return index < 0 ? 0xFFFFFF : codes()[index];
    }
}
