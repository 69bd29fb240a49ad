/*
 * Decodes a bitmap from the app's assets through the surface context and scales it by densityDpi /
 * 320. A 320 dpi screen therefore gets the asset unscaled. Returns null when no surface context is
 * set or the asset cannot be opened.
 */
package com.didi.live.surface_animation.util;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import com.didi.live.surface_animation.base.WorldSurfaceView;

import java.io.IOException;
import java.io.InputStream;

/**
 * 从本地加载的Bitmap
 */
public class AssetBitmapLoader {

    /**
     * Built once from the first context seen and kept for every later call; it stays null at
     * exactly 320 dpi, meaning no scaling.
     */
    private static Matrix scaleMatrix;
    public static Bitmap loadAsset(String fullpath) {
        Bitmap result = null;
        if (WorldSurfaceView.getSurfaceContext() != null) {
            if (scaleMatrix == null) {
                int densityDpi = WorldSurfaceView.getSurfaceContext().getResources().
                        getDisplayMetrics().densityDpi;
                // Example: 480 dpi gives 1.5, so a 100 by 60 asset comes back as 150 by 90.
                float scale = densityDpi / 320.f;
                if (scale != 1.0f) {
                    scaleMatrix = new Matrix();
                    scaleMatrix.postScale(scale, scale);
                }
            }
            AssetManager assets = WorldSurfaceView.getSurfaceContext().getAssets();
            InputStream inputStream = null;
            try {
                inputStream = assets.open(fullpath);
                Bitmap temp = BitmapFactory.decodeStream(inputStream);
                if (scaleMatrix == null) {
                    result = temp;
                } else {
                    // The scaled copy is made without filtering.
                    result = Bitmap.createBitmap(temp, 0, 0,
                            temp.getWidth(), temp.getHeight(), scaleMatrix, false);
                }
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return result;
    }
}
