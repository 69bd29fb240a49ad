/*
 * Lazily creates one shared map from asset paths to bitmaps loaded by AssetBitmapLoader; getBitmap
 * fills it on a miss and fire removes every entry.
 */
package com.didi.live.ui.view.giftanimation;

import android.graphics.Bitmap;

import com.didi.live.surface_animation.base.Trigger;
import com.didi.live.surface_animation.util.AssetBitmapLoader;

import java.util.HashMap;
import java.util.Map;

/**
 * 礼物动画用的图片缓存，按assets里的路径（如GiftEffectPaths给出的路径）存取。
 * 作为动画的Trigger，动画结束时fire()清空缓存。
 * getInstance不加锁，第一次调用应在同一个线程里。
 */
public class BitmapCache implements Trigger {

    private static BitmapCache instance;
    private Map<String, Bitmap> cache = new HashMap<String, Bitmap>();

    public static BitmapCache getInstance() {
        if (instance == null) {
            instance = new BitmapCache();
        }
        return instance;
    }

    /**
     * 取assets路径对应的图片，不在缓存里时从assets加载（按屏幕密度缩放）。
     * 加载失败返回null且不缓存，下次再试。
     */
    public Bitmap getBitmap(String assetPath) {
        // Null here always means a miss, since failed loads are never stored.
        Bitmap bitmap = cache.get(assetPath);
        if (bitmap == null) {
            bitmap = AssetBitmapLoader.loadAsset(assetPath);
            if (bitmap != null) {
                cache.put(assetPath, bitmap);
            }
        }
        return bitmap;
    }

    @Override
    public void fire() {
        // Only removes the map entries; the bitmaps themselves are not recycled here.
        cache.clear();
    }
}
