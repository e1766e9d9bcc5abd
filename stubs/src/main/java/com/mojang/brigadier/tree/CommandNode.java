/* Replacement for brigadier's CommandNode: a node of the command tree; the root is a plain node, the nodes below it literals and arguments. */
package com.mojang.brigadier.tree;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

public class CommandNode<S> {
    private final Map<String, CommandNode<S>> children = new LinkedHashMap<>();

    /**
     * Adds a node below this one and returns the node now in the tree: when a node of that
     * usage is already there, it is kept and takes in the new node's children.
     */
    public CommandNode<S> addChild(CommandNode<S> node) {
        CommandNode<S> existing = children.putIfAbsent(node.getUsageText(), node);
        if (existing == null) {
            return node;
        }
        for (CommandNode<S> child : node.getChildren()) {
            existing.addChild(child);
        }
        return existing;
    }

    /** The children in the order they were added. */
    public Collection<CommandNode<S>> getChildren() {
        return children.values();
    }

    /** How the node is written in a usage line; the root has none. */
    public String getUsageText() {
        return "";
    }
}
