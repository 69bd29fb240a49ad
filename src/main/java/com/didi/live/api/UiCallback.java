/*
 * Moves ApiCallback events onto the main thread: onSuccess, onFailure and onFinish each post to a
 * main-looper Handler. That handler calls onSucceeded, onFailed (without the exception) or
 * onFinished in posting order.
 */
package com.didi.live.api;

import android.os.Handler;
import android.os.Looper;

public abstract class UiCallback<T> extends ApiCallback<T> {

    /**
     * Bound to the main looper explicitly, so the callback can be built on any thread.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    public String tag;

    @Override
    public void onSuccess(final T object) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                onSucceeded(object);
            }
        });
    }

    public abstract void onSucceeded(T object);

    @Override
    public void onFailure(Exception e) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                onFailed();
            }
        });
    }

    public abstract void onFailed();

    @Override
    public void onFinish() {
        super.onFinish();
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                onFinished();
            }
        });
    }

    public void onFinished() {
    }

}
