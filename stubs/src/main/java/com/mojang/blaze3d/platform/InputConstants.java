/* Stand-in for the game's InputConstants: the GLFW key codes the mod names. */
package com.mojang.blaze3d.platform;

public final class InputConstants {
    public static final int KEY_ESCAPE = 256;

    private InputConstants() {
    }
}
