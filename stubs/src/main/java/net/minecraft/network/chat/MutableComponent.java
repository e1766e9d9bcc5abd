/* Stand-in for the game's MutableComponent: a literal or translatable text with its style and sibling components. */
package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import javax.annotation.Nullable;

import com.mojang.brigadier.Message;

import net.minecraft.client.resources.language.I18n;

public class MutableComponent implements Component {
    @Nullable
    private final String text;
    @Nullable
    private final String key;
    private final Object[] args;
    private final List<Component> siblings = new ArrayList<>();
    private Style style = Style.f_131099_;

    /** Either a literal text or a translation key with its arguments. */
    MutableComponent(@Nullable String text, @Nullable String key, Object[] args) {
        this.text = text;
        this.key = key;
        this.args = args;
    }

    /** append */
    public MutableComponent m_7220_(Component sibling) {
        siblings.add(sibling);
        return this;
    }

    /** setStyle */
    public MutableComponent m_6270_(Style style) {
        this.style = style;
        return this;
    }

    @Override
    public MutableComponent m_6881_() {
        MutableComponent copy = new MutableComponent(text, key, args);
        copy.siblings.addAll(siblings);
        copy.style = style;
        return copy;
    }

    /** Own text first, then each sibling; a sibling's unset style values come from this one's. */
    @Override
    public <T> Optional<T> m_7451_(FormattedText.StyledContentConsumer<T> consumer, Style parent) {
        Style merged = style.inherit(parent);
        Optional<T> result = consumer.m_7164_(merged, ownText());
        if (result.isPresent()) {
            return result;
        }
        for (Component sibling : siblings) {
            result = sibling.m_7451_(consumer, merged);
            if (result.isPresent()) {
                return result;
            }
        }
        return Optional.empty();
    }

    private String ownText() {
        if (key == null) {
            return text;
        }
        Object[] shown = new Object[args.length];
        for (int i = 0; i < args.length; i++) {
            shown[i] = args[i] instanceof Message message ? message.getString() : args[i];
        }
        return I18n.m_118938_(key, shown);
    }
}
