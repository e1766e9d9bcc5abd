/* Stand-in for the game's GlStateManager: blending state is accepted and dropped. */
package com.mojang.blaze3d.platform;

public final class GlStateManager {
    private GlStateManager() {
    }

    public static void _enableBlend() {
    }

    public static void _disableBlend() {
    }

    public static void _blendFunc(int source, int destination) {
    }

    public static void _blendFuncSeparate(int sourceColor, int destinationColor, int sourceAlpha, int destinationAlpha) {
    }
}
