/* Replacement for brigadier's CommandDispatcher: parses and completes input against a tree of literal words. */
package com.mojang.brigadier;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.stream.Collectors;

import com.mojang.brigadier.context.CommandContextBuilder;
import com.mojang.brigadier.context.StringRange;
import com.mojang.brigadier.context.SuggestionContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.Suggestion;
import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.tree.CommandNode;
import com.mojang.brigadier.tree.LiteralCommandNode;

/**
 * Parse rules: words are separated by single spaces. From the reader's cursor, the first word
 * is matched (exactly, case-sensitive) against the root's literals; a match is recorded in the
 * context with the word's range and parsing goes on with the next word among that node's
 * children. A matched node without children takes the rest of the input as its argument text
 * (the reader moves to the end). When no child matches the word, each child gets a
 * literalIncorrect error placed at the word's start, and the reader stays where the last
 * matched word ended.
 * <p>
 * Suggestion rules: the literals of the suggestion context's parent that start with the text
 * from the word's start to the cursor (ignoring case), sorted ignoring case, each replacing
 * that range.
 */
public class CommandDispatcher<S> {
    private final CommandNode<S> root = new CommandNode<>();

    public CommandNode<S> getRoot() {
        return root;
    }

    /** Adds a literal at the root; returns the node now in the tree (see CommandNode.addChild). */
    public LiteralCommandNode<S> register(LiteralCommandNode<S> node) {
        return root.addChild(node);
    }

    /** Parses from the reader's cursor; the reader given is left as it was. */
    public ParseResults<S> parse(StringReader input, S source) {
        StringReader reader = new StringReader(input.getString());
        reader.setCursor(input.getCursor());
        CommandContextBuilder<S> context = new CommandContextBuilder<>(root, reader.getCursor());
        Map<CommandNode<S>, CommandSyntaxException> exceptions = new LinkedHashMap<>();
        CommandNode<S> node = root;
        while (reader.canRead()) {
            int stop = reader.getCursor();
            if (node != root) {
                if (node.getChildren().isEmpty()) {
                    reader.setCursor(reader.getString().length());
                    break;
                }
                reader.skip();
            }
            int wordStart = reader.getCursor();
            while (reader.canRead() && reader.peek() != ' ') {
                reader.skip();
            }
            String word = reader.getString().substring(wordStart, reader.getCursor());
            LiteralCommandNode<S> match = null;
            for (LiteralCommandNode<S> child : node.getChildren()) {
                if (child.getLiteral().equals(word)) {
                    match = child;
                }
            }
            if (match == null) {
                reader.setCursor(wordStart);
                for (LiteralCommandNode<S> child : node.getChildren()) {
                    exceptions.put(child, CommandSyntaxException.BUILT_IN_EXCEPTIONS.literalIncorrect().createWithContext(reader, child.getLiteral()));
                }
                reader.setCursor(stop);
                break;
            }
            context.withNode(match, new StringRange(wordStart, reader.getCursor()));
            node = match;
        }
        return new ParseResults<>(context, reader, exceptions);
    }

    /** Completes the word at cursor (an index into the parsed input); the future is already done. */
    public CompletableFuture<Suggestions> getCompletionSuggestions(ParseResults<S> parse, int cursor) {
        String input = parse.getReader().getString();
        int end = Math.min(cursor, input.length());
        SuggestionContext<S> context = parse.getContext().findSuggestionContext(end);
        int start = Math.min(context.startPos, end);
        String typed = input.substring(start, end).toLowerCase(Locale.ROOT);
        StringRange range = new StringRange(start, end);
        List<Suggestion> list = new ArrayList<>();
        for (LiteralCommandNode<S> child : context.parent.getChildren()) {
            if (child.getLiteral().toLowerCase(Locale.ROOT).startsWith(typed)) {
                list.add(new Suggestion(range, child.getLiteral(), null));
            }
        }
        list.sort(Comparator.comparing(Suggestion::getText, String.CASE_INSENSITIVE_ORDER));
        return CompletableFuture.completedFuture(new Suggestions(range, list));
    }

    /**
     * Each child of node with its usage: the literal, followed by " (a|b)" listing its own
     * children when it has any. The source is not consulted: this tree has no permissions.
     */
    public Map<CommandNode<S>, String> getSmartUsage(CommandNode<S> node, S source) {
        Map<CommandNode<S>, String> usage = new LinkedHashMap<>();
        for (LiteralCommandNode<S> child : node.getChildren()) {
            String text = child.getLiteral();
            if (!child.getChildren().isEmpty()) {
                text += child.getChildren().stream().map(LiteralCommandNode::getLiteral).collect(Collectors.joining("|", " (", ")"));
            }
            usage.put(child, text);
        }
        return usage;
    }
}
