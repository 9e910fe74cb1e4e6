// Stand-in for Forge: calls each @SubscribeEvent method that takes an event.
package net.minecraftforge.eventbus;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public class EventBus {
    private record Listener(EventPriority priority, Method method, Object target) {
    }

    private final List<Listener> listeners = new ArrayList<>();

    public void register(Object target) {
        boolean isClass = target instanceof Class<?>;
        Class<?> type = isClass ? (Class<?>) target : target.getClass();
        for (Method method : type.getDeclaredMethods()) {
            SubscribeEvent subscribe = method.getAnnotation(SubscribeEvent.class);
            // A @SubscribeEvent method without exactly one parameter is skipped here, whereas
            // Forge throws instead.
            if (subscribe != null && Modifier.isStatic(method.getModifiers()) == isClass && method.getParameterCount() == 1) {
                method.setAccessible(true);
                listeners.add(new Listener(subscribe.priority(), method, isClass ? null : target));
            }
        }
        listeners.sort(Comparator.comparing(Listener::priority));
    }

    /** Returns true when the event was cancelled; a cancelled event reaches no further listener. */
    public boolean post(Event event) {
        for (Listener listener : listeners) {
            // This stub stops at cancellation for every listener, whereas Forge still calls
            // listeners subscribed with receiveCanceled.
            if (event.isCanceled()) {
                break;
            }
            if (listener.method().getParameterTypes()[0].isInstance(event)) {
                try {
                    listener.method().invoke(listener.target(), event);
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException(e.getCause() != null ? e.getCause() : e);
                }
            }
        }
        return event.isCanceled();
    }
}
