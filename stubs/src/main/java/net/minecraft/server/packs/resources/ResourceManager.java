/* Stand-in for the game's ResourceManager: the type Minecraft hands its resources out as. */
package net.minecraft.server.packs.resources;

public interface ResourceManager {
}
