/* Stand-in for Forge's event bus: a plain IEventBus (listeners in priority order; a cancelled event goes no further). */
package net.minecraftforge.eventbus;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public class EventBus implements IEventBus {
    /** Sorted by priority, HIGHEST first; equal priorities keep the order they were added in. */
    private final List<Listener> listeners = new CopyOnWriteArrayList<>();

    @Override
    public void register(Object target) {
        Method[] methods = target.getClass().getMethods();
        // getMethods has no fixed order; by name keeps one object's listeners in a repeatable order.
        Arrays.sort(methods, Comparator.comparing(Method::getName));
        for (Method method : methods) {
            SubscribeEvent subscribe = method.getAnnotation(SubscribeEvent.class);
            if (subscribe != null && !Modifier.isStatic(method.getModifiers()) && method.getParameterCount() == 1) {
                Class<?> type = method.getParameterTypes()[0];
                method.setAccessible(true);
                add(new Listener(subscribe.priority(), event -> {
                    if (type.isInstance(event)) {
                        invoke(method, target, event);
                    }
                }));
            }
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends Event> void addListener(Consumer<T> listener) {
        // The consumer's event type is erased: an event it cannot take fails its cast and is not its.
        add(new Listener(EventPriority.NORMAL, event -> {
            try {
                ((Consumer<Event>) listener).accept(event);
            } catch (ClassCastException e) {
                // not an event of this listener
            }
        }));
    }

    @Override
    public boolean post(Event event) {
        for (Listener listener : listeners) {
            if (event.isCanceled()) {
                break;
            }
            listener.handler.accept(event);
        }
        return event.isCanceled();
    }

    private synchronized void add(Listener listener) {
        int index = 0;
        while (index < listeners.size() && listeners.get(index).priority.ordinal() <= listener.priority.ordinal()) {
            index++;
        }
        listeners.add(index, listener);
    }

    private static void invoke(Method method, Object target, Event event) {
        try {
            method.invoke(target, event);
        } catch (InvocationTargetException e) {
            if (e.getCause() instanceof RuntimeException runtime) {
                throw runtime;
            }
            throw new IllegalStateException(e.getCause());
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private record Listener(EventPriority priority, Consumer<Event> handler) {
    }
}
