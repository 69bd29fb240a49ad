/*
 * Delivery threads EventBus can choose for a subscription.
 */
package com.didi.live.mvp.event;

public enum ThreadMode {
    PostThread,
    MainThread,
    Background,
}
