package com.didi.live.surface_animation.util;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

/**
 * 存放在内存中的图片缓存
 */
public class MemoryBitmapCache extends LruCache<String, Bitmap> {

    /**
     * Lazily created on first access, with no synchronization, so callers are expected to reach it
     * from one thread at a time.
     */
    private static MemoryBitmapCache instance;

    public static MemoryBitmapCache getInstance() {
        if (instance == null) {
            instance = new MemoryBitmapCache();
        }
        return instance;
    }
    /**
     * Create a new cache whose capacity in bytes is a quarter of the maximum heap size.
     */
    public MemoryBitmapCache() {
        super((int) (Runtime.getRuntime().maxMemory() / 4));
    }

    @Override
    protected int sizeOf(String key, Bitmap value) {
        return bitmapSize(key, value);
    }

    /**
     * Charges each entry its pixel storage in bytes, rows times bytes per row, so the quarter-heap
     * budget is measured in the same unit.
     */
    protected int bitmapSize(String key, Bitmap bitmap) {
        return bitmap.getHeight() * bitmap.getRowBytes();
    }
}
