/* Stand-in for the game's SharedSuggestionProvider: the type of source the client's command tree is parsed with. */
package net.minecraft.commands;

public interface SharedSuggestionProvider {
}
