/* Stand-in for the game's ItemStack: a named item and a count, enough for a hover tooltip. */
package net.minecraft.world.item;

import net.minecraft.network.chat.Component;

public class ItemStack {
    /** EMPTY */
    public static final ItemStack f_41583_ = new ItemStack(Component.m_237119_(), 0);

    private final Component name;
    private final int count;

    public ItemStack(Component name, int count) {
        this.name = name;
        this.count = count;
    }

    /** isEmpty */
    public boolean m_41619_() {
        return count <= 0;
    }

    /** getHoverName */
    public Component m_41786_() {
        return name;
    }
}
