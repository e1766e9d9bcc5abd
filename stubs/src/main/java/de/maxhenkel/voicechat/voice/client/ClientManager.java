/* Stand-in for the voice-chat mod's ClientManager (another mod, not had here): the getter its HUD calls. */
package de.maxhenkel.voicechat.voice.client;

public class ClientManager {
    private static final ClientPlayerStateManager PLAYER_STATE_MANAGER = new ClientPlayerStateManager();

    public static ClientPlayerStateManager getPlayerStateManager() {
        return PLAYER_STATE_MANAGER;
    }
}
