/* Replacement for brigadier's CommandExceptionType: the kind of a CommandSyntaxException, compared by identity. */
package com.mojang.brigadier.exceptions;

public interface CommandExceptionType {
}
