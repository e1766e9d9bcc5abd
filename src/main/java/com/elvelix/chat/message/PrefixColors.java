/*
 * Maps rank prefixes to RGB colours for the chat and falls back to gray for anything unknown; init
 * fills the shared map and has to run before getColor can return anything but gray.
 */
package com.elvelix.chat.message;

import it.unimi.dsi.fastutil.objects.Object2IntMap;
import it.unimi.dsi.fastutil.objects.Object2IntOpenHashMap;

import java.awt.Color;

public class PrefixColors {

    private static final Object2IntMap<String> colors = new Object2IntOpenHashMap<>();

    public static void init() {
        colors.put("vip", 0x927308);
        colors.put("premium", 0x089289);
        colors.put("prime", 0x0D870B);
        colors.put("luxe", 0x10BCD3);
        colors.put("exclusive", 0xA10DB9);

        colors.put("sponsor", 0x920842);
        colors.put("streamer", 0xFFD600);
        colors.put("twitch", 0x561A7A);
        colors.put("support", 0x0C5363);

        colors.put("curator", 0xD70202);
        colors.put("dev", 0xC2FF);

        colors.put("owner", 0xD70202);
        colors.put("moderator", 0x920842);
        colors.put("admin", 0xD70202);
    }

    /**
     * Tries the prefix as given, then normalised: " [VIP]" is lowercased and trimmed to "[vip]",
     * then loses its brackets to become "vip", giving 0x927308. Null, empty or unknown input gives
     * Color.GRAY.getRGB(), which, unlike the map values, carries an opaque alpha byte.
     */
    public static int getColor(String prefix) {
        if (prefix == null || prefix.isEmpty()) {
            return Color.GRAY.getRGB();
        } else {
            if (colors.containsKey(prefix)) {
                return colors.get(prefix);
            } else {
                prefix = prefix.toLowerCase().trim().replace("[", "").replace("]", "");
                if (colors.containsKey(prefix)) {
                    return colors.get(prefix);
                }
            }
        }
        return Color.GRAY.getRGB();
    }

}
