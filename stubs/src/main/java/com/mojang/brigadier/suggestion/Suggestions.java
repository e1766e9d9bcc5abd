/* Replacement for brigadier's Suggestions: the suggestions for one word and the range they replace. */
package com.mojang.brigadier.suggestion;

import java.util.List;

import com.mojang.brigadier.context.StringRange;

public class Suggestions {
    private final StringRange range;
    private final List<Suggestion> list;

    public Suggestions(StringRange range, List<Suggestion> list) {
        this.range = range;
        this.list = list;
    }

    public StringRange getRange() {
        return range;
    }

    public List<Suggestion> getList() {
        return list;
    }

    public boolean isEmpty() {
        return list.isEmpty();
    }
}
