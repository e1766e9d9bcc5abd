/* Stand-in for Forge's IForgeRegistry: the ids of a registry's entries. */
package net.minecraftforge.registries;

import net.minecraft.resources.ResourceLocation;

public interface IForgeRegistry<V> {
    /** Adds an entry under its id (the host fills the registries the game would). */
    void register(ResourceLocation key, V value);

    /** The id of the entry, or null when it is not registered. */
    ResourceLocation getKey(V value);
}
