/* Stand-in for the game's FormattedText: text that can be walked piece by piece with each piece's style. */
package net.minecraft.network.chat;

import java.util.Optional;

public interface FormattedText {
    /** visit: hands each styled piece to the consumer in order, under the given parent style; stops at the first present result */
    <T> Optional<T> m_7451_(StyledContentConsumer<T> consumer, Style style);

    @FunctionalInterface
    interface StyledContentConsumer<T> {
        /** accept */
        Optional<T> m_7164_(Style style, String text);
    }
}
