/* Stand-in for the game's ClientPacketListener: the connection to the server; what it sends is reported. */
package net.minecraft.client.multiplayer;

import com.mojang.brigadier.CommandDispatcher;

import net.minecraft.client.main.Reports;
import net.minecraft.commands.SharedSuggestionProvider;

public class ClientPacketListener {
    private final CommandDispatcher<SharedSuggestionProvider> commands = new CommandDispatcher<>();
    private final ClientSuggestionProvider suggestionsProvider = new ClientSuggestionProvider();

    /** sendChat */
    public void m_246175_(String message) {
        Reports.report("sent chat: " + message);
    }

    /** sendCommand: the command as typed, without its slash */
    public void m_246623_(String command) {
        Reports.report("sent command: " + command);
    }

    /** getCommands: the server's command tree; the host adds its commands here */
    public CommandDispatcher<SharedSuggestionProvider> m_105146_() {
        return commands;
    }

    /** getSuggestionsProvider */
    public ClientSuggestionProvider m_105137_() {
        return suggestionsProvider;
    }
}
