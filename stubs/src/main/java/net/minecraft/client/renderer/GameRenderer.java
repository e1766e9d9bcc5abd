/* Stand-in for the game's GameRenderer: the shader the mod asks for; there are no shaders here. */
package net.minecraft.client.renderer;

import javax.annotation.Nullable;

public class GameRenderer {
    private GameRenderer() {
    }

    /** getPositionColorShader: none is loaded. */
    @Nullable
    public static ShaderInstance m_172811_() {
        return null;
    }
}
