// Stand-in for the game server's API: only the members that SMP and the console server call.
package org.bukkit.plugin;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

public class PluginManager {
    private record Handler(Listener listener, Method method) {
        Class<?> type() {
            return method.getParameterTypes()[0];
        }

        EventPriority priority() {
            return method.getAnnotation(EventHandler.class).priority();
        }
    }

    private final List<Handler> handlers = new ArrayList<>();

    public void registerEvents(Listener listener, JavaPlugin plugin) {
        for (Method method : listener.getClass().getMethods()) {
            if (method.isAnnotationPresent(EventHandler.class) && method.getParameterCount() == 1) {
                handlers.add(new Handler(listener, method));
            }
        }
        // By priority. Within one priority the game server keeps no set order; here it is the method name's.
        handlers.sort(Comparator.comparing(Handler::priority).thenComparing(handler -> handler.method().getName()));
    }

    /** Calls every handler whose parameter type accepts the event, in the order kept at registration. */
    public void callEvent(Event event) {
        for (Handler handler : handlers) {
            if (!handler.type().isInstance(event)) {
                continue;
            }
            try {
                handler.method().invoke(handler.listener(), event);
            } catch (InvocationTargetException e) {
                throw new IllegalStateException("Could not pass " + event.getClass().getSimpleName() + " to " + handler.method().getName(), e.getCause());
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
