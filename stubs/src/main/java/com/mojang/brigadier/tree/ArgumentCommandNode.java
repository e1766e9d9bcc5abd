/* Replacement for brigadier's ArgumentCommandNode: a named argument taking one word, or (greedy) the rest of the line. */
package com.mojang.brigadier.tree;

public class ArgumentCommandNode<S> extends CommandNode<S> {
    private final String name;
    private final boolean greedy;

    public ArgumentCommandNode(String name, boolean greedy) {
        this.name = name;
        this.greedy = greedy;
    }

    public boolean isGreedy() {
        return greedy;
    }

    @Override
    public String getUsageText() {
        return "<" + name + ">";
    }
}
