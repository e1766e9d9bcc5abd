/* Stand-in for the game's HoverEvent: what hovering a piece of chat text shows: a text, an item or an entity. */
package net.minecraft.network.chat;

import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.ItemStack;

public class HoverEvent {
    private final Action<?> action;
    private final Object value;

    public <T> HoverEvent(Action<T> action, T value) {
        this.action = action;
        this.value = value;
    }

    /** getAction */
    public Action<?> m_130820_() {
        return action;
    }

    /** getValue: the value when this event is of the given action, else null */
    @Nullable
    @SuppressWarnings("unchecked")
    public <T> T m_130823_(Action<T> action) {
        return this.action == action ? (T) value : null;
    }

    public static final class Action<T> {
        /** SHOW_TEXT */
        public static final Action<Component> f_130831_ = new Action<>("show_text");
        /** SHOW_ITEM */
        public static final Action<ItemStackInfo> f_130832_ = new Action<>("show_item");
        /** SHOW_ENTITY */
        public static final Action<EntityTooltipInfo> f_130833_ = new Action<>("show_entity");

        private final String name;

        private Action(String name) {
            this.name = name;
        }

        @Override
        public String toString() {
            return name;
        }
    }

    public static class ItemStackInfo {
        private final ItemStack stack;

        public ItemStackInfo(ItemStack stack) {
            this.stack = stack;
        }

        /** getItemStack */
        public ItemStack m_130898_() {
            return stack;
        }
    }

    public static class EntityTooltipInfo {
        /** type */
        public final EntityType<?> f_130871_;
        /** id */
        public final UUID f_130872_;
        /** name */
        @Nullable
        public final Component f_130873_;

        public EntityTooltipInfo(EntityType<?> type, UUID id, @Nullable Component name) {
            this.f_130871_ = type;
            this.f_130872_ = id;
            this.f_130873_ = name;
        }
    }
}
