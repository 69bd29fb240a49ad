/*
 * Registers and removes one callback per string key.
 */
package com.didi.live.mvp.message;

public interface MessageBus {

    void register(String key, rx.functions.Action1<?> callback);

    void unregister(String key);
}
