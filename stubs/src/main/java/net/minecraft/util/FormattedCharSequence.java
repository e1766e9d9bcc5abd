/* Stand-in for the game's FormattedCharSequence: styled text handed out character by character. */
package net.minecraft.util;

import net.minecraft.network.chat.Style;

@FunctionalInterface
public interface FormattedCharSequence {
    /** accept: feeds each code point to the sink; false when the sink stopped it */
    boolean m_13731_(FormattedCharSink sink);

    /** forward: the text in one style, in order */
    static FormattedCharSequence m_13714_(String text, Style style) {
        return sink -> {
            for (int i = 0; i < text.length(); ) {
                int codePoint = text.codePointAt(i);
                if (!sink.m_6411_(i, style, codePoint)) {
                    return false;
                }
                i += Character.charCount(codePoint);
            }
            return true;
        };
    }
}
