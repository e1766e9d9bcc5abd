/* Replacement for the server permission mod's client API: the online players the server last sent. */
package brain.gravitypermission.api;

import java.util.Collection;
import java.util.List;

import brain.gravitypermission.data.PlayerData;

public final class PermissionsApi {
    private static volatile List<PlayerData> clientPlayersData = List.of();

    private PermissionsApi() {
    }

    /** The online players, in the server's order; empty until the server has sent them. */
    public static List<PlayerData> getClientPlayersData() {
        return clientPlayersData;
    }

    /** Host side: the players the server sent, replacing the previous list. */
    public static void setClientPlayersData(Collection<PlayerData> players) {
        clientPlayersData = List.copyOf(players);
    }
}
