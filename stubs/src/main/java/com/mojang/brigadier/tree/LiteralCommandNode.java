/* Replacement for brigadier's LiteralCommandNode: a node matching one fixed word. */
package com.mojang.brigadier.tree;

public class LiteralCommandNode<S> extends CommandNode<S> {
    private final String literal;

    public LiteralCommandNode(String literal) {
        this.literal = literal;
    }

    public String getLiteral() {
        return literal;
    }

    @Override
    public String getUsageText() {
        return literal;
    }
}
