/* Replacement for brigadier's ParseResults: what CommandDispatcher.parse found. */
package com.mojang.brigadier;

import java.util.Map;

import com.mojang.brigadier.context.CommandContextBuilder;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.tree.CommandNode;

public class ParseResults<S> {
    private final CommandContextBuilder<S> context;
    private final StringReader reader;
    private final Map<CommandNode<S>, CommandSyntaxException> exceptions;

    ParseResults(CommandContextBuilder<S> context, StringReader reader, Map<CommandNode<S>, CommandSyntaxException> exceptions) {
        this.context = context;
        this.reader = reader;
        this.exceptions = exceptions;
    }

    /** The nodes matched, with their ranges. */
    public CommandContextBuilder<S> getContext() {
        return context;
    }

    /** The whole input, its cursor where parsing stopped. */
    public StringReader getReader() {
        return reader;
    }

    /** For each literal that did not match the word where parsing stopped, why. */
    public Map<CommandNode<S>, CommandSyntaxException> getExceptions() {
        return exceptions;
    }
}
