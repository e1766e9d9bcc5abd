/* Stand-in for the game's LocalPlayer: the user's player, its profile, tick count and connection. */
package net.minecraft.client.player;

import com.mojang.authlib.GameProfile;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientPacketListener;

public class LocalPlayer {
    /** connection */
    public final ClientPacketListener f_108617_ = new ClientPacketListener();
    /** tickCount; the host counts the ticks */
    public int f_19797_;

    private final Minecraft minecraft;
    private final GameProfile profile;

    public LocalPlayer(Minecraft minecraft, GameProfile profile) {
        this.minecraft = minecraft;
        this.profile = profile;
    }

    /** getGameProfile */
    public GameProfile m_36316_() {
        return profile;
    }

    /** isSleeping: the stand-in's player is always awake */
    public boolean m_5803_() {
        return false;
    }
}
