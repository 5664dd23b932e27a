/*
 * Holds one shared listener table keyed by event name. Adding and dispatching lock the instance,
 * but callbacks run outside the lock on the dispatching thread.
 */
package cn.norrovia.events;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Calls an event's listeners, higher priority first and, at one priority, in the order added.
 */
public class ULEventDispatcher {
    private static final ULEventDispatcher instance = new ULEventDispatcher();
    private final Map<String, List<Listener>> listeners = new HashMap<>();

    public static ULEventDispatcher getInstance() {
        return instance;
    }

    public synchronized void addEventListener(String type, int priority, ULEvent.EventCallBack callback) {
        List<Listener> list = listeners.computeIfAbsent(type, key -> new ArrayList<>());
        int index = 0;
        // Skips every listener of equal or higher priority, so ties keep the order they were added
        // in: priorities 1, 5, 1, 3 added in turn end up as 5, 3, 1, 1.
        while (index < list.size() && list.get(index).priority >= priority) {
            index++;
        }
        list.add(index, new Listener(priority, callback));
    }

    public void dispatchEventWith(String type, Object data) {
        List<Listener> list;
        synchronized (this) {
            if (!listeners.containsKey(type)) {
                return;
            }
            // The list is copied under the lock so a callback may add listeners without changing
            // this dispatch; a listener added now first hears the next dispatch.
            list = new ArrayList<>(listeners.get(type));
        }
        ULEvent event = new ULEvent(data);
        for (Listener listener : list) {
            listener.callback.callEvent(event);
            if (event.stopped) {
                return;
            }
        }
    }

    private static class Listener {
        final int priority;
        final ULEvent.EventCallBack callback;

        Listener(int priority, ULEvent.EventCallBack callback) {
            this.priority = priority;
            this.callback = callback;
        }
    }
}
