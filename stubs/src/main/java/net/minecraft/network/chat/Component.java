/* Stand-in for the game's Component: a chat text made of styled pieces. */
package net.minecraft.network.chat;

import java.util.Optional;

import com.mojang.brigadier.Message;

import net.minecraft.util.FormattedCharSequence;

public interface Component extends Message, FormattedText {
    /** literal: the text as given, § codes kept inside it */
    static MutableComponent m_237113_(String text) {
        return new MutableComponent(text, null, new Object[0]);
    }

    /** empty */
    static MutableComponent m_237119_() {
        return m_237113_("");
    }

    /** translatable: the key's translation with the arguments filled in, or the key when there is none */
    static MutableComponent m_237110_(String key, Object... args) {
        return new MutableComponent(null, key, args.clone());
    }

    /** copy: same text and style, its own list of the same siblings */
    MutableComponent m_6881_();

    /** getVisualOrderText */
    default FormattedCharSequence m_7532_() {
        return sink -> m_7451_((style, text) -> FormattedCharSequence.m_13714_(text, style).m_13731_(sink)
                ? Optional.empty() : Optional.of(Boolean.FALSE), Style.f_131099_).isEmpty();
    }

    /** The plain text of all pieces, in order. */
    @Override
    default String getString() {
        StringBuilder sb = new StringBuilder();
        m_7451_((style, text) -> {
            sb.append(text);
            return Optional.empty();
        }, Style.f_131099_);
        return sb.toString();
    }
}
