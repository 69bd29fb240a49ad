/*
 * Factory that chooses the bitmap cache by platform level; callers then store and look up bitmaps
 * by URL through get and put.
 */
package com.didi.live.helper;

import android.graphics.Bitmap;
import android.os.Build;

public abstract class BitmapCache {
    public static BitmapCache create() {
        BitmapCache instance = null;
        int sdkVersion = Build.VERSION.SDK_INT;
        if (sdkVersion >= Build.VERSION_CODES.HONEYCOMB_MR1) {
            // The budget is one eighth of maxMemory, e.g. a 64 MB heap gives 8388608.
            int maxMemory = (int) Runtime.getRuntime().maxMemory() / 8;
            instance = new BitmapLruCache(maxMemory);
        } else {
            instance = new SoftBitmapCache();
        }
        return instance;
    }

    public abstract Bitmap get(String url);

    public abstract void put(String url, Bitmap bitmap);

}
