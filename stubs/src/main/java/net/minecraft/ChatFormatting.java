/* Stand-in for the game's ChatFormatting: the 16 colours and 6 format codes of chat text, each with its code character. */
package net.minecraft;

import java.util.Locale;

import javax.annotation.Nullable;

public enum ChatFormatting {
    BLACK('0', 0x000000),
    DARK_BLUE('1', 0x0000AA),
    DARK_GREEN('2', 0x00AA00),
    DARK_AQUA('3', 0x00AAAA),
    DARK_RED('4', 0xAA0000),
    DARK_PURPLE('5', 0xAA00AA),
    GOLD('6', 0xFFAA00),
    GRAY('7', 0xAAAAAA),
    DARK_GRAY('8', 0x555555),
    BLUE('9', 0x5555FF),
    GREEN('a', 0x55FF55),
    AQUA('b', 0x55FFFF),
    RED('c', 0xFF5555),
    LIGHT_PURPLE('d', 0xFF55FF),
    YELLOW('e', 0xFFFF55),
    WHITE('f', 0xFFFFFF),
    OBFUSCATED('k'),
    BOLD('l'),
    STRIKETHROUGH('m'),
    UNDERLINE('n'),
    ITALIC('o'),
    RESET('r');

    private final char code;
    @Nullable
    private final Integer color;

    ChatFormatting(char code, int color) {
        this.code = code;
        this.color = color;
    }

    ChatFormatting(char code) {
        this.code = code;
        this.color = null;
    }

    /** getByName: case, underscores and spaces are ignored ("dark_red", "DarkRed"); null when unknown. */
    @Nullable
    public static ChatFormatting m_126657_(@Nullable String name) {
        if (name == null) {
            return null;
        }
        String wanted = letters(name);
        for (ChatFormatting formatting : values()) {
            if (letters(formatting.name()).equals(wanted)) {
                return formatting;
            }
        }
        return null;
    }

    private static String letters(String name) {
        return name.toLowerCase(Locale.ROOT).replaceAll("[^a-z]", "");
    }

    /** getChar */
    public char m_178510_() {
        return code;
    }

    /** isColor */
    public boolean m_126664_() {
        return color != null;
    }

    /** getColor: the RGB value of a colour, null for the others */
    @Nullable
    public Integer m_126665_() {
        return color;
    }

    @Override
    public String toString() {
        return "§" + code;
    }
}
