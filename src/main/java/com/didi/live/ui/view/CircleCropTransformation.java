/*
 * Crops the source bitmap to its centered square and draws that square as an anti-aliased circle
 * on a new ARGB_8888 bitmap, for use as a Glide transformation. The result bitmap is taken from
 * the pool when a matching one is available. The requested output size is ignored, so the result
 * side always equals the shorter side of the source. getId returns only the class name, so every
 * instance shares one cache key.
 */
package com.didi.live.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

/**
 * 对图片进行圆形转换
 */
public class CircleCropTransformation extends BitmapTransformation {

    /**
     * 构造函数
     * @param context
     */
    public CircleCropTransformation(Context context) {
        super(context);
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        return cropCircle(pool, toTransform);
    }

    /**
     * Example: a 300x200 source gives size 200, x = 50 and y = 0, so the middle 200x200 region is
     * kept. The circle then has radius 100 and is centered at (100, 100).
     */
    private static Bitmap cropCircle(BitmapPool pool, Bitmap source) {
        if (source == null) return null;
        Bitmap result;

        int size = Math.min(source.getWidth(), source.getHeight());

        int x = (source.getWidth() - size) / 2;
        int y = (source.getHeight() - size) / 2;

        Bitmap squared = Bitmap.createBitmap(source, x, y, size, size);
        // The pool can hand back null when no matching bitmap is stored, which the check below
        // handles by creating a fresh bitmap.
        result = pool.get(size, size, Bitmap.Config.ARGB_8888);

        if (result == null) {
            result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        }

        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        // CLAMP on both axes only matters outside the square's bounds; the circle lies fully
        // inside the square, so every drawn pixel comes from it.
        BitmapShader shader = new BitmapShader(squared, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        paint.setShader(shader);
        paint.setAntiAlias(true);

        float radius = size / 2f;
        canvas.drawCircle(radius, radius, radius, paint);

        return result;
    }

    @Override
    public String getId() {
        return getClass().getName();
    }
}
