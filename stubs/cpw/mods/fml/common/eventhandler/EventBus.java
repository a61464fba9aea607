// Stand-in for FML's EventBus: register finds an object's public @SubscribeEvent methods; post
// calls those whose parameter type the event is, superclasses included, HIGHEST priority first,
// and answers whether the event was cancelled.
package cpw.mods.fml.common.eventhandler;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class EventBus {
    private record Listener(Object target, Method method, EventPriority priority) {}
    private final List<Listener> listeners = new ArrayList<>();

    public void register(Object target) {
        for (Method method : target.getClass().getMethods()) {
            SubscribeEvent subscribe = method.getAnnotation(SubscribeEvent.class);
            if (subscribe != null && method.getParameterCount() == 1)
                listeners.add(new Listener(target, method, subscribe.priority()));
        }
        listeners.sort(Comparator.comparing(Listener::priority));
    }

    public boolean post(Event event) {
        for (Listener listener : listeners) {
            if (!listener.method.getParameterTypes()[0].isInstance(event)) continue;
            try {
                // Listeners run even after cancellation, unlike FML, which skips them unless
                // receiveCanceled is set.
                listener.method.invoke(listener.target, event);
            } catch (InvocationTargetException error) {
                throw error.getCause() instanceof RuntimeException runtime ? runtime
                        : new IllegalStateException(error.getCause());
            } catch (IllegalAccessException error) {
                throw new IllegalStateException(error);
            }
        }
        return event.isCanceled();
    }
}
