/* Stand-in for Forge's IEventBus: listeners by event type, run in priority order; post tells whether the event ended cancelled. */
package net.minecraftforge.eventbus.api;

import java.util.function.Consumer;

public interface IEventBus {
    /** Adds each @SubscribeEvent method of the object as a listener for its parameter's event type. */
    void register(Object target);

    /** Adds a listener at NORMAL priority; it gets only the events that are instances of T. */
    <T extends Event> void addListener(Consumer<T> listener);

    /** Delivers the event to its listeners; returns true when it ends cancelled. */
    boolean post(Event event);
}
