/*
 * Keeps decoded bitmaps in memory under string keys. The least recently used entries are evicted
 * once the total byte size passes the limit given to the constructor.
 */
package com.didi.live.helper;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.os.Build;
import android.util.LruCache;

@TargetApi(Build.VERSION_CODES.HONEYCOMB_MR1)
public class BitmapLruCache extends BitmapCache {
    private LruCache<String, Bitmap> cache;

    public BitmapLruCache(int maxSize) {
        cache = new LruCache<String, Bitmap>(maxSize) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                return calculateSize(key, value);
            }

            protected int calculateSize(String url, Bitmap bitmap) {
                // Size in bytes, so maxSize is a byte budget. A 100x100 ARGB_8888 bitmap has 400
                // row bytes and counts 40000.
                return bitmap.getRowBytes() * bitmap.getHeight();
            }
        };
    }

    @Override
    public void put(String key, Bitmap bitmap) {
        cache.put(key, bitmap);
    }

    @Override
    public Bitmap get(String key) {
        // LruCache rejects a null key, so a null lookup returns null here instead.
        return key == null ? null : cache.get(key);
    }
}
