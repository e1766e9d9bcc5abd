/* Replacement for brigadier's CommandSyntaxException: a parse error with its kind, message and place in the input. */
package com.mojang.brigadier.exceptions;

import com.mojang.brigadier.Message;

public class CommandSyntaxException extends Exception {
    public static final BuiltInExceptions BUILT_IN_EXCEPTIONS = new BuiltInExceptions();
    /** How many characters before the cursor getContext shows. */
    private static final int CONTEXT_LENGTH = 10;
    private final CommandExceptionType type;
    private final Message message;
    private final String input;
    private final int cursor;

    /** input is null and cursor -1 for an error without a place. */
    CommandSyntaxException(CommandExceptionType type, Message message, String input, int cursor) {
        super(message.getString());
        this.type = type;
        this.message = message;
        this.input = input;
        this.cursor = cursor;
    }

    public CommandExceptionType getType() {
        return type;
    }

    public Message getRawMessage() {
        return message;
    }

    public int getCursor() {
        return cursor;
    }

    /**
     * The input before the cursor (its last 10 characters, "..." in front when cut) marked
     * "<--[HERE]"; null for an error without a place.
     */
    public String getContext() {
        if (input == null || cursor < 0) {
            return null;
        }
        int end = Math.min(cursor, input.length());
        int from = Math.max(0, end - CONTEXT_LENGTH);
        return (from > 0 ? "..." : "") + input.substring(from, end) + "<--[HERE]";
    }
}
