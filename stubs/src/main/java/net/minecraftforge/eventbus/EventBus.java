// Stand-in for Forge 47's net.minecraftforge.eventbus.EventBus (the real Forge is not available here).
package net.minecraftforge.eventbus;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/** Listeners in registration order; a canceled event skips the rest unless they receive canceled events. */
public class EventBus implements IEventBus {
    /**
     * No priority is kept here, so listeners run strictly in registration order, while Forge's bus
     * orders them by priority first.
     */
    private record Listener(Class<?> type, Consumer<Object> call, boolean receiveCanceled) {}

    private final String name;
    private final Class<?> marker;
    private final List<Listener> listeners = new CopyOnWriteArrayList<>();

    /** marker: a type every event on this bus must have (null for any Event). */
    public EventBus(String name, Class<?> marker) {
        this.name = name;
        this.marker = marker;
    }

    @Override
    public void register(Object target) {
        boolean isClass = target instanceof Class<?>;
        Class<?> cls = isClass ? (Class<?>) target : target.getClass();
        int found = 0;
        for (Class<?> c = cls; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Method m : c.getDeclaredMethods()) {
                if (!m.isAnnotationPresent(SubscribeEvent.class) || Modifier.isStatic(m.getModifiers()) != isClass) continue;
                Class<?>[] params = m.getParameterTypes();
                if (params.length != 1 || !Event.class.isAssignableFrom(params[0])) {
                    throw new IllegalArgumentException("Method " + m + " has @SubscribeEvent but does not take exactly one Event");
                }
                checkType(params[0]);
                m.setAccessible(true);
                Object receiver = isClass ? null : target;
                listeners.add(new Listener(params[0], e -> invoke(m, receiver, e), m.getAnnotation(SubscribeEvent.class).receiveCanceled()));
                found++;
            }
        }
        if (found == 0) throw new IllegalArgumentException(cls.getName() + " has no " + (isClass ? "static" : "instance") + " @SubscribeEvent methods, but register was called anyway.");
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends Event> void addListener(Consumer<T> consumer) {
        // Forge works out the event type from the lambda's generic signature and rejects a
        // listener whose type it cannot resolve, while this stub stores the listener untyped and
        // hands it every posted event.
        listeners.add(new Listener(null, (Consumer<Object>) (Consumer<?>) consumer, false));
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends Event> void addListener(Class<T> eventType, Consumer<T> consumer) {
        checkType(eventType);
        listeners.add(new Listener(eventType, (Consumer<Object>) (Consumer<?>) consumer, false));
    }

    @Override
    public boolean post(Event event) {
        for (Listener l : listeners) {
            if (event.isCanceled() && !l.receiveCanceled()) continue;
            if (l.type() != null) {
                if (l.type().isInstance(event)) l.call().accept(event);
            } else {
                callUntyped(l.call(), event);
            }
        }
        return event.isCanceled();
    }

    /** A lambda of unknown event type: a ClassCastException raised by its own argument cast means "not for me". */
    private static void callUntyped(Consumer<Object> call, Event event) {
        try {
            call.accept(event);
        } catch (ClassCastException e) {
            StackTraceElement[] trace = e.getStackTrace();
            if (trace.length == 0 || !trace[0].getClassName().equals(EventBus.class.getName())) throw e;
        }
    }

    private void checkType(Class<?> type) {
        if (marker != null && !marker.isAssignableFrom(type)) {
            throw new IllegalArgumentException("Bus " + name + " only accepts events of type " + marker.getSimpleName() + ", not " + type.getName());
        }
    }

    private static void invoke(Method m, Object receiver, Object event) {
        try {
            m.invoke(receiver, event);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException re) throw re;
            if (cause instanceof Error err) throw err;
            throw new RuntimeException(cause);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
