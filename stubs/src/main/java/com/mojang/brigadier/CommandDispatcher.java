/* Replacement for brigadier's CommandDispatcher: parses and completes input against a tree of literal words and arguments. */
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
import com.mojang.brigadier.tree.ArgumentCommandNode;
import com.mojang.brigadier.tree.CommandNode;
import com.mojang.brigadier.tree.LiteralCommandNode;

/**
 * Parse rules: words are separated by single spaces. From the reader's cursor, the first word
 * is matched (exactly, case-sensitive) against the root's literals; a match is recorded in the
 * context with the word's range and parsing goes on with the next word among that node's
 * children. A word no literal matches is taken, when not empty, by the node's first argument:
 * that word, or for a greedy argument the rest of the input. A matched node without children
 * takes the rest of the input as its argument text (the reader moves to the end). When no child
 * matches the word, each literal child gets a literalIncorrect error placed at the word's
 * start, and the reader stays where the last matched word ended.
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
        return (LiteralCommandNode<S>) root.addChild(node);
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
            CommandNode<S> match = null;
            for (CommandNode<S> child : node.getChildren()) {
                if (child instanceof LiteralCommandNode<S> literal && literal.getLiteral().equals(word)) {
                    match = child;
                }
            }
            if (match == null && !word.isEmpty()) {
                match = node.getChildren().stream().filter(child -> child instanceof ArgumentCommandNode).findFirst().orElse(null);
                if (match instanceof ArgumentCommandNode<S> argument && argument.isGreedy()) {
                    reader.setCursor(reader.getString().length());
                }
            }
            if (match == null) {
                reader.setCursor(wordStart);
                for (CommandNode<S> child : node.getChildren()) {
                    if (child instanceof LiteralCommandNode<S> literal) {
                        exceptions.put(child, CommandSyntaxException.BUILT_IN_EXCEPTIONS.literalIncorrect().createWithContext(reader, literal.getLiteral()));
                    }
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
        for (CommandNode<S> child : context.parent.getChildren()) {
            if (child instanceof LiteralCommandNode<S> literal && literal.getLiteral().toLowerCase(Locale.ROOT).startsWith(typed)) {
                list.add(new Suggestion(range, literal.getLiteral(), null));
            }
        }
        list.sort(Comparator.comparing(Suggestion::getText, String.CASE_INSENSITIVE_ORDER));
        return CompletableFuture.completedFuture(new Suggestions(range, list));
    }

    /**
     * Each child of node with its usage: its own (the literal, or "<name>" for an argument),
     * followed by its single child's, and so on down while a node has one child; where a node
     * has several, " (a|b)" lists them. The source is not consulted: this tree has no permissions.
     */
    public Map<CommandNode<S>, String> getSmartUsage(CommandNode<S> node, S source) {
        Map<CommandNode<S>, String> usage = new LinkedHashMap<>();
        for (CommandNode<S> child : node.getChildren()) {
            StringBuilder text = new StringBuilder(child.getUsageText());
            CommandNode<S> last = child;
            while (last.getChildren().size() == 1) {
                last = last.getChildren().iterator().next();
                text.append(' ').append(last.getUsageText());
            }
            if (!last.getChildren().isEmpty()) {
                text.append(last.getChildren().stream().map(CommandNode::getUsageText).collect(Collectors.joining("|", " (", ")")));
            }
            usage.put(child, text.toString());
        }
        return usage;
    }
}
