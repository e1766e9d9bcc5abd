/* Replacement for brigadier's CommandNode: a node of the command tree; the root is a plain node, the nodes below it literals. */
package com.mojang.brigadier.tree;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

public class CommandNode<S> {
    private final Map<String, LiteralCommandNode<S>> children = new LinkedHashMap<>();

    /**
     * Adds a literal below this node and returns the node now in the tree: when a literal of
     * that name is already there, it is kept and takes in the new node's children.
     */
    public LiteralCommandNode<S> addChild(LiteralCommandNode<S> node) {
        LiteralCommandNode<S> existing = children.get(node.getLiteral());
        if (existing == null) {
            children.put(node.getLiteral(), node);
            return node;
        }
        for (LiteralCommandNode<S> child : node.getChildren()) {
            existing.addChild(child);
        }
        return existing;
    }

    /** The children in the order they were added. */
    public Collection<LiteralCommandNode<S>> getChildren() {
        return children.values();
    }
}
