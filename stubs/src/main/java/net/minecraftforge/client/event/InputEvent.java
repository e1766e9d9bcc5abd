/* Stand-in for Forge's InputEvent: input events posted on MinecraftForge.EVENT_BUS. */
package net.minecraftforge.client.event;

import net.minecraftforge.eventbus.api.Event;

public class InputEvent extends Event {
    /** Posted when the mouse wheel turns, before the game uses it; cancelling keeps the game from using it. */
    public static class MouseScrollingEvent extends InputEvent {
        private final double scrollDelta;

        public MouseScrollingEvent(double scrollDelta) {
            this.scrollDelta = scrollDelta;
        }

        @Override
        public boolean isCancelable() {
            return true;
        }

        /** Positive when the wheel turns up (away from the user). */
        public double getScrollDelta() {
            return scrollDelta;
        }
    }
}
