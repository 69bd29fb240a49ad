package com.didi.live.api;

/**
 * Callback of a cached request: NetClient first hands the reply stored in the http cache to
 * onCacheLoaded (on the calling thread, and only while no network reply has arrived), then the
 * network reply goes the usual UiCallback way.
 * A subclass handles both either in onSuccess (isFromCache() tells them apart) or in
 * onCacheLoaded.
 */
public abstract class CacheCallback<T> extends UiCallback<T> {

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
        fromCache = true;
        try {
            onSuccess(cache);
        } finally {
            fromCache = false;
        }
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
     * 请求被取消时的回调
     */
    public void cancelRequests() {
    }
}
