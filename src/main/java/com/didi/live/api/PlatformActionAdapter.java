/*
 * Adapts ShareSDK's PlatformActionListener so each complete, error and cancel report is re-posted
 * to the main looper and delivered to the matching abstract handle method, where subclasses can
 * touch views directly.
 */
package com.didi.live.api;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

/**
 * ShareSDK reports on its own worker thread; this adapter moves every result onto the main
 * thread and hands it to the handle* hooks.
 */
public abstract class PlatformActionAdapter implements PlatformActionListener {

    /**
     * Bound to the main looper when the adapter is constructed, so the adapter can be created on
     * any thread.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    @Override
    public void onComplete(final Platform platform, final int action, final HashMap<String, Object> res) {
        // The report is queued rather than run inline, so handleComplete runs later on the main
        // thread, after onComplete has already returned to ShareSDK.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                handleComplete(platform, action, res);
            }
        });
    }

    @Override
    public void onError(final Platform platform, final int action, final Throwable t) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                handleError(platform, action, t);
            }
        });
    }

    @Override
    public void onCancel(final Platform platform, final int action) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                handleCancel(platform, action);
            }
        });
    }

    public abstract void handleComplete(Platform platform, int action, HashMap<String, Object> res);

    public abstract void handleError(Platform platform, int action, Throwable t);

    public abstract void handleCancel(Platform platform, int action);
}
