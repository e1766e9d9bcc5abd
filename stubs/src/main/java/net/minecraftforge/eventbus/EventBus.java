/* Stand-in for Forge's event bus: a working IEventBus (listeners by event type, priority order, cancelling). */
package net.minecraftforge.eventbus;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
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
            if (subscribe == null) {
                continue;
            }
            Class<?>[] params = method.getParameterTypes();
            if (Modifier.isStatic(method.getModifiers()) || params.length != 1 || !Event.class.isAssignableFrom(params[0])) {
                throw new IllegalArgumentException("@SubscribeEvent method " + method + " must be an instance method taking one Event");
            }
            method.setAccessible(true);
            add(new MethodListener(subscribe.priority(), subscribe.receiveCanceled(), params[0], method, target));
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends Event> void addListener(Consumer<T> listener) {
        add(new ConsumerListener((Consumer<Event>) listener));
    }

    @Override
    public boolean post(Event event) {
        for (Listener listener : listeners) {
            if (event.isCanceled() && !listener.receiveCanceled) {
                continue;
            }
            listener.handle(event);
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

    private abstract static class Listener {
        final EventPriority priority;
        final boolean receiveCanceled;

        Listener(EventPriority priority, boolean receiveCanceled) {
            this.priority = priority;
            this.receiveCanceled = receiveCanceled;
        }

        /** Runs the listener if the event is of its type. */
        abstract void handle(Event event);
    }

    private static class MethodListener extends Listener {
        private final Class<?> type;
        private final Method method;
        private final Object target;

        MethodListener(EventPriority priority, boolean receiveCanceled, Class<?> type, Method method, Object target) {
            super(priority, receiveCanceled);
            this.type = type;
            this.method = method;
            this.target = target;
        }

        @Override
        void handle(Event event) {
            if (!type.isInstance(event)) {
                return;
            }
            try {
                method.invoke(target, event);
            } catch (InvocationTargetException e) {
                Throwable cause = e.getCause();
                if (cause instanceof RuntimeException runtime) {
                    throw runtime;
                }
                if (cause instanceof Error error) {
                    throw error;
                }
                throw new RuntimeException(cause);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /**
     * A Consumer's event type is erased (method references such as this::onSetup carry no readable
     * type), so the listener is offered each new event class once: the cast of its parameter throws
     * ClassCastException before any of its code runs when the class does not fit. The answer is kept
     * per event class.
     */
    private static class ConsumerListener extends Listener {
        private final Consumer<Event> consumer;
        private final Map<Class<?>, Boolean> accepts = new ConcurrentHashMap<>();

        ConsumerListener(Consumer<Event> consumer) {
            super(EventPriority.NORMAL, false);
            this.consumer = consumer;
        }

        @Override
        void handle(Event event) {
            Boolean known = accepts.get(event.getClass());
            if (known == Boolean.FALSE) {
                return;
            }
            if (known == Boolean.TRUE) {
                consumer.accept(event);
                return;
            }
            try {
                offer(consumer, event);
            } catch (ClassCastException e) {
                if (!isParameterCast(e)) {
                    throw e;
                }
                accepts.put(event.getClass(), false);
                return;
            }
            accepts.put(event.getClass(), true);
        }

        /** True when the exception came from the consumer's own parameter cast, called right from offer. */
        private boolean isParameterCast(ClassCastException e) {
            String consumerClass = consumer.getClass().getName();
            for (StackTraceElement frame : e.getStackTrace()) {
                // The lambda class's frames are hidden unless the VM shows hidden frames.
                if (frame.getClassName().equals(consumerClass)) {
                    continue;
                }
                return frame.getClassName().equals(ConsumerListener.class.getName()) && frame.getMethodName().equals("offer");
            }
            return false;
        }

        private static void offer(Consumer<Event> consumer, Event event) {
            consumer.accept(event);
        }
    }
}
