/* Stand-in for Forge's ForgeRegistries: the game's registries the mod reads; empty until the host registers entries. */
package net.minecraftforge.registries;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;

public class ForgeRegistries {
    public static final IForgeRegistry<EntityType<?>> ENTITY_TYPES = new MapRegistry<>();

    private static class MapRegistry<V> implements IForgeRegistry<V> {
        private final Map<V, ResourceLocation> keys = new ConcurrentHashMap<>();

        @Override
        public void register(ResourceLocation key, V value) {
            // Only the id is checked here, so registering a value again just moves it to the new
            // id; Forge rejects an object registered twice.
            if (keys.containsValue(key)) {
                throw new IllegalArgumentException("Duplicate registry id " + key);
            }
            keys.put(value, key);
        }

        @Override
        public ResourceLocation getKey(V value) {
            return value == null ? null : keys.get(value);
        }
    }
}
