/* Stand-in for the game's ClientSuggestionProvider: the source the client parses commands as. */
package net.minecraft.client.multiplayer;

import net.minecraft.commands.SharedSuggestionProvider;

public class ClientSuggestionProvider implements SharedSuggestionProvider {
}
