/* Stand-in for the game's ShaderInstance: the type of a shader; none is ever loaded here. */
package net.minecraft.client.renderer;

public class ShaderInstance {
    private ShaderInstance() {
    }
}
