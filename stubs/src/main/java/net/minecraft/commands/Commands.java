/* Stand-in for the game's Commands: the error for a command whose input was not all parsed. */
package net.minecraft.commands;

import java.util.Map;

import javax.annotation.Nullable;

import com.mojang.brigadier.ParseResults;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.tree.CommandNode;

public class Commands {

    /** getParseException: null when the whole input was read; else the one failure, or "unknown command" at the cursor. */
    @Nullable
    public static <S> CommandSyntaxException m_82097_(ParseResults<S> results) {
        if (!results.getReader().canRead()) {
            return null;
        }
        Map<CommandNode<S>, CommandSyntaxException> exceptions = results.getExceptions();
        if (exceptions.size() == 1) {
            return exceptions.values().iterator().next();
        }
        return CommandSyntaxException.BUILT_IN_EXCEPTIONS.dispatcherUnknownCommand().createWithContext(results.getReader());
    }
}
