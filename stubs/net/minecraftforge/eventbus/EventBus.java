// Stand-in for Forge 47's event bus: a registered class's static @SubscribeEvent methods are called
// with each posted event of their parameter's type, in the order they were registered.
package net.minecraftforge.eventbus;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

import net.minecraftforge.eventbus.api.SubscribeEvent;

public class EventBus {
    private final List<Method> listeners = new ArrayList<>();

    /**
     * Skips any method that is not static or has other than one parameter, and keeps registration
     * order, while Forge rejects bad listener signatures and orders listeners by priority.
     */
    public void register(Class<?> subscriber) {
        for (Method method : subscriber.getMethods()) {
            if (method.isAnnotationPresent(SubscribeEvent.class) && Modifier.isStatic(method.getModifiers())
                    && method.getParameterCount() == 1) {
                listeners.add(method);
            }
        }
    }

    public void post(Object event) {
        for (Method listener : List.copyOf(listeners)) {
            if (!listener.getParameterTypes()[0].isInstance(event)) {
                continue;
            }
            try {
                listener.invoke(null, event);
            } catch (InvocationTargetException e) {
                if (e.getCause() instanceof RuntimeException runtime) {
                    throw runtime;
                }
                throw new IllegalStateException(e.getCause());
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
