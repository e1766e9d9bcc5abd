/* Replacement for brigadier's DynamicCommandExceptionType: an error kind whose message is made from one argument. */
package com.mojang.brigadier.exceptions;

import java.util.function.Function;

import com.mojang.brigadier.Message;
import com.mojang.brigadier.StringReader;

public class DynamicCommandExceptionType implements CommandExceptionType {
    private final Function<Object, Message> message;

    DynamicCommandExceptionType(Function<Object, Message> message) {
        this.message = message;
    }

    /** The error for arg at the reader's cursor. */
    public CommandSyntaxException createWithContext(StringReader reader, Object arg) {
        return new CommandSyntaxException(this, message.apply(arg), reader.getString(), reader.getCursor());
    }
}
