/* Replacement for brigadier's SimpleCommandExceptionType: an error kind with a fixed message. */
package com.mojang.brigadier.exceptions;

import com.mojang.brigadier.Message;
import com.mojang.brigadier.StringReader;

public class SimpleCommandExceptionType implements CommandExceptionType {
    private final Message message;

    SimpleCommandExceptionType(Message message) {
        this.message = message;
    }

    /** The error without a place in the input. */
    public CommandSyntaxException create() {
        return new CommandSyntaxException(this, message, null, -1);
    }

    /** The error at the reader's cursor. */
    public CommandSyntaxException createWithContext(StringReader reader) {
        return new CommandSyntaxException(this, message, reader.getString(), reader.getCursor());
    }
}
