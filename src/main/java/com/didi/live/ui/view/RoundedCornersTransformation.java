/*
 * Redraws the source bitmap as an anti-aliased rounded rectangle of the same size, for use as a
 * Glide transformation. The result bitmap is taken from the pool when a matching ARGB_8888 one is
 * available. The constructor's radius is in dp and is converted to pixels once. The cache key
 * includes the rounded pixel radius, so each radius is cached separately. The requested output
 * size is ignored.
 */
package com.didi.live.ui.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

/**
 * 对图片进行圆角处理
 */
public class RoundedCornersTransformation extends BitmapTransformation {

    /**
     * Per instance, so each transformation keeps the radius given to its own constructor.
     */
    private float radius = 0f;

    /**
     * 构造函数
     * @param context
     * @param radius
     */
    public RoundedCornersTransformation(Context context, int radius) {
        super(context);
        // Uses the system display density. Example: a radius of 4 on a density-3 screen becomes 12
        // px.
        this.radius = Resources.getSystem().getDisplayMetrics().density * radius;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        return roundCorners(pool, toTransform);
    }

    private Bitmap roundCorners(BitmapPool pool, Bitmap source) {
        if (source == null) return null;
        Bitmap result;

        result = pool.get(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);

        if (result == null) {
            result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        }

        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        BitmapShader shader = new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        paint.setShader(shader);
        paint.setAntiAlias(true);

        // The rectangle covers the whole bitmap, so only the corner areas outside the arcs are
        // left undrawn.
        canvas.drawRoundRect(new RectF(0, 0, source.getWidth(), source.getHeight()), radius, radius, paint);

        return result;
    }

    @Override
    public String getId() {
        // Example: a pixel radius of 12 yields the class name followed by "12", so instances with
        // equal radii share cache entries.
        return getClass().getName() + Math.round(radius);
    }

}
