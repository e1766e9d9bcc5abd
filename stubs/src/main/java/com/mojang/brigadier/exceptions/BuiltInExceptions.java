/* Replacement for brigadier's built-in exception kinds: the two the parser reports. */
package com.mojang.brigadier.exceptions;

public class BuiltInExceptions {
    private final DynamicCommandExceptionType literalIncorrect = new DynamicCommandExceptionType(literal -> () -> "Expected literal " + literal);
    private final SimpleCommandExceptionType dispatcherUnknownCommand = new SimpleCommandExceptionType(() -> "Unknown command");

    BuiltInExceptions() {
    }

    /** A word that is not the expected literal (one per literal tried). */
    public DynamicCommandExceptionType literalIncorrect() {
        return literalIncorrect;
    }

    /** A command the tree does not hold. */
    public SimpleCommandExceptionType dispatcherUnknownCommand() {
        return dispatcherUnknownCommand;
    }
}
