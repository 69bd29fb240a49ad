/*
 * Pairs a subscriber with the ThreadMode that EventBus uses to deliver its events.
 */
package com.didi.live.mvp.event;

public class Subscription {

    @SuppressWarnings("rawtypes")
    rx.functions.Action1 subscriber;

    ThreadMode threadMode;

    @SuppressWarnings("rawtypes")
    public Subscription(rx.functions.Action1 subscriber, ThreadMode threadMode) {
        this.subscriber = subscriber;
        this.threadMode = threadMode;
    }
}
