/* Stand-in (host side): what the game would show or send outside the mod is printed here, a line each, and kept for tests. */
package net.minecraft.client.main;

import java.util.ArrayList;
import java.util.List;

public final class Reports {
    public static final List<String> LINES = new ArrayList<>();

    private Reports() {
    }

    public static void report(String line) {
        LINES.add(line);
        System.out.println(line);
    }
}
