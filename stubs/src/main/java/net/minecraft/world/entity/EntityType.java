/* Stand-in for the game's EntityType: a kind of entity, named by its key in Forge's ENTITY_TYPES registry. */
package net.minecraft.world.entity;

public class EntityType<T> {
}
