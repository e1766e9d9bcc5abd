/* Replacement for the server library mod's main class: its shared network channel and the server name the tab list shows. */
package brain.gravityexpansion;

import net.minecraftforge.network.simple.SimpleChannel;

public final class GravityExpansion {
    /** The channel the library and the mods built on it register their packets on. */
    public static final SimpleChannel CHANNEL = new SimpleChannel();

    /** The server's name for the tab list; null until the server names it. */
    public static String TAB_SERVER_NAME;

    private GravityExpansion() {
    }
}
