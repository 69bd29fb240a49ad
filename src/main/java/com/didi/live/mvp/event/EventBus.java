/*
 * Routes posted event objects to Action1 subscribers chosen by the event's exact runtime class,
 * and delivers each one on the thread its ThreadMode picks. register reads the event type from the
 * subscriber's generic type argument and records it in two maps: type string to subscription list,
 * and subscriber to type string. The second map lets unregister find the right list without an
 * event. post looks up the list by the string form of the event's class and emits the event to
 * each subscription through a one-item RxJava Observable. One lazily created instance is shared
 * through getInstance.
 */
package com.didi.live.mvp.event;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import rx.schedulers.Schedulers;

public class EventBus {

    private static EventBus instance;
    /**
     * Keyed by Type.toString(), e.g. "class com.x.Foo" for a plain class argument. post builds the
     * same string from Class.toString(), so keys match only for the exact class, not subclasses or
     * interfaces.
     */
    private Map<String, CopyOnWriteArrayList<Subscription>> listenersByType = new ConcurrentHashMap<>();
    /**
     * Reverse index that lets each subscriber register only once and lets unregister find its
     * list.
     */
    private Map<rx.functions.Action1, String> typeByListener = new ConcurrentHashMap<>();

    private EventBus() {
    }

    public static EventBus getInstance() {
        if (instance == null) {
            synchronized (EventBus.class) {
                if (instance == null) {
                    instance = new EventBus();
                }
            }
        }
        return instance;
    }

    public void register(rx.functions.Action1<?> subscriber) {
        register(subscriber, ThreadMode.PostThread);
    }

    public void register(rx.functions.Action1<?> subscriber, ThreadMode threadMode) {
        // Reads the type argument of the subscriber's first generic interface, so it must be an
        // anonymous or named class that directly implements rx.functions.Action1 with a concrete type, or the
        // cast fails.
        Type parameterizedType = ((ParameterizedType) subscriber.getClass().getGenericInterfaces()[0])
                .getActualTypeArguments()[0];
        CopyOnWriteArrayList<Subscription> listeners = listenersByType.get(parameterizedType.toString());
        if (listeners == null) {
            listeners = new CopyOnWriteArrayList<>();
            listenersByType.put(parameterizedType.toString(), listeners);
        }

        // A subscriber that is already registered is skipped, so registering it again, even with
        // another ThreadMode, keeps the first subscription.
        if (!typeByListener.containsKey(subscriber)) {
            listeners.add(new Subscription(subscriber, threadMode));
            typeByListener.put(subscriber, parameterizedType.toString());
        }
    }

    public void unregister(rx.functions.Action1<?> subscriber) {
        String eventType = typeByListener.get(subscriber);
        List<Subscription> listeners = eventType == null ? null : listenersByType.get(eventType);

        if (listeners != null && !listeners.isEmpty()) {
            int index = -1;
            // Matches by reference identity.
            for (int i = 0; i < listeners.size(); i++) {
                Subscription listener = listeners.get(i);
                if (listener.subscriber == subscriber) {
                    index = i;
                    break;
                }
            }

            if (index != -1) {
                listeners.remove(index);
                // Removes a type's list once it is empty, so the next register for that type
                // creates a new list.
                if (listeners.isEmpty()) {
                    listenersByType.remove(eventType);
                }
                typeByListener.remove(subscriber);
            }
        }
    }

    @SuppressWarnings("unchecked")
    public void post(Object event) {
        // The event must be non-null, since getClass is called on it.
        Class eventType = event.getClass();
        if (eventType != null) {
            List<Subscription> listeners = listenersByType.get(eventType.toString());
            if (listeners != null && !listeners.isEmpty()) {
                for (Subscription sub : listeners) {
                    // PostThread calls the subscriber synchronously on the posting thread.
                    // MainThread and Background return at once and deliver later on the chosen
                    // scheduler.
                    switch (sub.threadMode) {
                        case PostThread:
                            rx.Observable.just(event).subscribe(sub.subscriber);
                            break;
                        case MainThread:
                            rx.Observable.just(event).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(sub.subscriber);
                            break;
                        case Background:
                            // Runs on the scheduler from Schedulers.io().
                            rx.Observable.just(event).observeOn(Schedulers.io()).subscribe(sub.subscriber);
                            break;
                    }
                }
            }
        }
    }
}
