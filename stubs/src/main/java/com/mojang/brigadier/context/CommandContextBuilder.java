/* Replacement for brigadier's CommandContextBuilder: the nodes a parse matched, in order, with their ranges. */
package com.mojang.brigadier.context;

import java.util.ArrayList;
import java.util.List;

import com.mojang.brigadier.tree.CommandNode;

public class CommandContextBuilder<S> {
    private final CommandNode<S> root;
    private final int start;
    private final List<Parsed<S>> nodes = new ArrayList<>();

    /** An empty context for a parse of the tree under root that begins at start. */
    public CommandContextBuilder(CommandNode<S> root, int start) {
        this.root = root;
        this.start = start;
    }

    /** Records a matched node and the range of its word. */
    public void withNode(CommandNode<S> node, StringRange range) {
        nodes.add(new Parsed<>(node, range));
    }

    /**
     * A cursor inside or at the end of a matched word is completed by that word's parent and
     * from the word's start; past the last matched word, by the last node, from one character
     * after its word (the separating space). With nothing matched: the root, from the start.
     */
    public SuggestionContext<S> findSuggestionContext(int cursor) {
        CommandNode<S> parent = root;
        int wordStart = start;
        for (Parsed<S> parsed : nodes) {
            if (cursor <= parsed.range.getEnd()) {
                return new SuggestionContext<>(parent, parsed.range.getStart());
            }
            parent = parsed.node;
            wordStart = parsed.range.getEnd() + 1;
        }
        return new SuggestionContext<>(parent, wordStart);
    }

    private record Parsed<S>(CommandNode<S> node, StringRange range) {
    }
}
