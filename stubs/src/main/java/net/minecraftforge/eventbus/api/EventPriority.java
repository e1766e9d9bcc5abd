/* Stand-in for Forge's EventPriority: listeners run in the order of these constants, HIGHEST first. */
package net.minecraftforge.eventbus.api;

public enum EventPriority {
    HIGHEST,
    NORMAL
}
