package com.didi.live.api;

import android.os.Handler;
import android.os.Looper;

/**
 * Callback of a cached request: NetClient first hands the reply stored in the http cache to
 * onCacheLoaded (on the calling thread, and only while no network reply has arrived), then the
 * network reply to onNetworkLoaded, which hands it on to onSuccess on the main thread.
 * A subclass handles both either in onSuccess (isFromCache() tells them apart) or in
 * onCacheLoaded.
 */
public abstract class CacheCallback<T> extends UiCallback<T> {

    private Handler mainHandler = new Handler(Looper.getMainLooper());

    private boolean fromCache;

    /**
     * True only while onCacheLoaded hands a cached reply on to onSuccess.
     */
    public boolean isFromCache() {
        return fromCache;
    }

    /**
     * 缓存数据：默认和网络数据一样交给 onSuccess
     */
    public void onCacheLoaded(T cache) {
        // Reset in finally, so an exception thrown from onSuccess cannot leave later replies
        // flagged as cached.
        fromCache = true;
        try {
            onSuccess(cache);
        } finally {
            fromCache = false;
        }
    }

    /**
     * 网络数据（NetClient 在 HTTP 线程调用）：转到主线程交给 onSuccess
     */
    void onNetworkLoaded(final T object) {
        // Posted rather than called: the network reply reaches onSuccess on the main thread, after
        // the work already queued there.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                onSuccess(object);
            }
        });
    }

    /**
     * 主线程收到的数据：默认交给 onSucceeded
     */
    @Override
    public void onSuccess(T object) {
        onSucceeded(object);
    }

    /**
     * 网络数据：默认交给 onCacheLoaded，只重写了 onCacheLoaded 的子类也能收到
     */
    @Override
    public void onSucceeded(T object) {
        onCacheLoaded(object);
    }

    @Override
    public void onFailed() {
        onFailure();
    }

    /**
     * 请求失败（主线程）
     */
    public void onFailure() {
    }

    /**
     * 请求结束（主线程，成功和失败都有）：结束请求
     */
    @Override
    public void onFinished() {
        super.onFinished();
        // Runs after both success and failure, so cancelRequests is the single clean-up hook.
        cancelRequests();
    }

    /**
     * 请求结束或被取消时的回调
     */
    public void cancelRequests() {
    }
}
