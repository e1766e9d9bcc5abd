/* Stand-in for the voice-chat mod's ClientPlayerStateManager (another mod, not had here): empty. */
package de.maxhenkel.voicechat.voice.client;

public class ClientPlayerStateManager {
}
