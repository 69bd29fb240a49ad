/*
 * Caches bitmaps by key through soft references, so the garbage collector may reclaim them under
 * memory pressure.
 */
package com.didi.live.helper;

import android.graphics.Bitmap;

import java.lang.ref.SoftReference;
import java.util.HashMap;

/**
 * 软引用缓存
 * 
 */
public class SoftBitmapCache extends BitmapCache {
	private HashMap<String, SoftReference<Bitmap>> cache = new HashMap<String, SoftReference<Bitmap>>();

	@Override
	public void put(String key, Bitmap bitmap) {
		cache.put(key, new SoftReference<Bitmap>(bitmap));
	}

	@Override
	public Bitmap get(String key) {
		SoftReference<Bitmap> ref = cache.get(key);
		// Null covers both a key that is missing and a bitmap that was reclaimed; entries for
		// reclaimed bitmaps stay in the map.
		return ref == null ? null : ref.get();
	}

}
