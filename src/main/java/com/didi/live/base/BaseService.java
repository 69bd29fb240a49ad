/*
 * Minimal Service base that keeps a reference to itself once created and does not allow binding.
 */
package com.didi.live.base;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;

public abstract class BaseService extends Service {
    protected Service service;

    @Override
    public void onCreate() {
        super.onCreate();
        service = this;
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Returning null from onBind means clients cannot bind, so the service can only be
        // started.
        return null;
    }
}
