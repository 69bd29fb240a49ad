/*
 * Keeps at most one callback per key, and registering a key again replaces its callback. post
 * hands the value to that callback on the Android main thread, and does nothing when no callback
 * is registered for the key.
 */
package com.didi.live.mvp.message;

import java.util.HashMap;
import java.util.Map;

/**
 * MessageBus的本地实现类，回调在主线程执行
 */
public class MessageBusImpl implements MessageBus {

    private Map<String, rx.functions.Action1> subscribers = new HashMap<>();

    @Override
    public void register(String key, rx.functions.Action1<?> callback) {
        subscribers.put(key, callback);
    }

    @Override
    public void unregister(String key) {
        subscribers.remove(key);
    }

    @SuppressWarnings("unchecked")
    public <T> void post(String key, final T bean) {
        rx.functions.Action1 sub = subscribers.get(key);
        if (sub != null) {
            rx.Observable.just(bean).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(sub);
        }
    }

}
