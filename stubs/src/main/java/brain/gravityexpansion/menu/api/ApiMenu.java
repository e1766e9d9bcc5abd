/* Stand-in for the server library's menus: the server's own menu screens are not rebuilt; asking for one reports its name. */
package brain.gravityexpansion.menu.api;

import net.minecraft.client.main.Reports;

public final class ApiMenu {

    private ApiMenu() {
    }

    /** Opens the server menu of the given name ("main", "warp", "shop", "kit" ...). */
    public static void openScreen(String name) {
        Reports.report("menu: " + name);
    }
}
