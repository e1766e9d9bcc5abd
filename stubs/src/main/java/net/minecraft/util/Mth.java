/* Stand-in for the game's Mth: the rounding and clamping helpers the mod calls. */
package net.minecraft.util;

public final class Mth {
    private Mth() {
    }

    /** floor */
    public static int m_14143_(float value) {
        return (int) Math.floor(value);
    }

    /** ceil */
    public static int m_14167_(float value) {
        return (int) Math.ceil(value);
    }

    /** ceil */
    public static int m_14165_(double value) {
        return (int) Math.ceil(value);
    }

    /** clamp: below min gives min, else at most max */
    public static int m_14045_(int value, int min, int max) {
        return value < min ? min : Math.min(value, max);
    }

    /** clamp */
    public static float m_14036_(float value, float min, float max) {
        return value < min ? min : Math.min(value, max);
    }

    /** clamp */
    public static double m_14008_(double value, double min, double max) {
        return value < min ? min : Math.min(value, max);
    }
}
