// Stand-in for Forge 47's net.minecraftforge.eventbus.api.IEventBus (the real Forge is not available here).
package net.minecraftforge.eventbus.api;

import java.util.function.Consumer;

public interface IEventBus {
    /** A Class registers its static @SubscribeEvent methods, an object its instance ones. */
    void register(Object target);

    /** The event type is found when events are posted (the consumer's own cast decides). */
    <T extends Event> void addListener(Consumer<T> consumer);

    <T extends Event> void addListener(Class<T> eventType, Consumer<T> consumer);

    /** Calls every listener whose type matches; returns true when the event ended canceled. */
    boolean post(Event event);
}
