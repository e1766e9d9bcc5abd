/* Replacement for brigadier's Suggestion: a text offered for a range of the input. */
package com.mojang.brigadier.suggestion;

import javax.annotation.Nullable;

import com.mojang.brigadier.Message;
import com.mojang.brigadier.context.StringRange;

public class Suggestion {
    private final StringRange range;
    private final String text;
    @Nullable
    private final Message tooltip;

    public Suggestion(StringRange range, String text, @Nullable Message tooltip) {
        this.range = range;
        this.text = text;
        this.tooltip = tooltip;
    }

    public StringRange getRange() {
        return range;
    }

    public String getText() {
        return text;
    }

    @Nullable
    public Message getTooltip() {
        return tooltip;
    }

    /** The input with its range replaced by the text. */
    public String apply(String input) {
        return input.substring(0, range.getStart()) + text + input.substring(range.getEnd());
    }
}
