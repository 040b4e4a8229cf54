// Stand-in for the event bus bundled with the RongCloud IM kit (not served by any registry): a
// small publish/subscribe bus. A subscriber's public one-argument methods named onEvent* receive
// every posted event whose type fits the argument: onEvent on the posting thread,
// onEventMainThread on the main thread, onEventBackgroundThread and onEventAsync on a background
// thread.
package io.rong.eventbus;

import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class EventBus {
    private static volatile EventBus defaultInstance;

    private final Map<Object, List<Method>> subscribers = new LinkedHashMap<>();
    private final ExecutorService background = Executors.newCachedThreadPool();

    public static EventBus getDefault() {
        if (defaultInstance == null) {
            synchronized (EventBus.class) {
                if (defaultInstance == null) defaultInstance = new EventBus();
            }
        }
        return defaultInstance;
    }

    /** Registers a subscriber; registering the same object twice is an error. */
    public synchronized void register(Object subscriber) {
        if (subscribers.containsKey(subscriber)) {
            throw new IllegalStateException("Subscriber " + subscriber.getClass() + " is already registered");
        }
        List<Method> methods = new ArrayList<>();
        for (Method m : subscriber.getClass().getMethods()) {
            if (m.getName().startsWith("onEvent") && m.getParameterTypes().length == 1
                    && !Modifier.isStatic(m.getModifiers())) {
                m.setAccessible(true); // the subscriber's class itself may be non-public
                methods.add(m);
            }
        }
        subscribers.put(subscriber, methods);
    }

    public synchronized boolean isRegistered(Object subscriber) {
        return subscribers.containsKey(subscriber);
    }

    public synchronized void unregister(Object subscriber) {
        subscribers.remove(subscriber);
    }

    public void post(final Object event) {
        if (event == null) return;
        List<Map.Entry<Object, List<Method>>> snapshot;
        synchronized (this) {
            snapshot = new ArrayList<>(subscribers.entrySet());
        }
        for (Map.Entry<Object, List<Method>> e : snapshot) {
            final Object subscriber = e.getKey();
            for (final Method m : e.getValue()) {
                if (!m.getParameterTypes()[0].isInstance(event)) continue;
                Runnable call = new Runnable() {
                    @Override
                    public void run() {
                        if (isRegistered(subscriber)) invoke(subscriber, m, event);
                    }
                };
                String name = m.getName();
                if (name.equals("onEventMainThread")) {
                    if (Looper.myLooper() == Looper.getMainLooper()) call.run();
                    else new Handler(Looper.getMainLooper()).post(call);
                } else if (name.equals("onEventBackgroundThread") || name.equals("onEventAsync")) {
                    background.execute(call);
                } else {
                    call.run();
                }
            }
        }
    }

    private static void invoke(Object subscriber, Method m, Object event) {
        try {
            m.invoke(subscriber, event);
        } catch (InvocationTargetException ex) {
            Throwable cause = ex.getCause();
            if (cause instanceof RuntimeException) throw (RuntimeException) cause;
            if (cause instanceof Error) throw (Error) cause;
            throw new RuntimeException(cause);
        } catch (IllegalAccessException ex) {
            throw new RuntimeException(ex);
        }
    }
}
