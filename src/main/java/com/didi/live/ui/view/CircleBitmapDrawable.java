/*
 * Draws a bitmap inside a circle by filling a circle with a BitmapShader instead of clipping the
 * canvas. onBoundsChange recomputes the shader matrix whenever the bounds change, and draw only
 * paints the circle, so a size change has to go through setBounds before drawing. Alpha and color
 * filter both go to the shared Paint.
 */
package com.didi.live.ui.view;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

/**
 * 把Bitmap画成圆形的Drawable，图片按较短边居中裁剪
 */
public class CircleBitmapDrawable extends Drawable {

    private Bitmap bitmap;
    private Paint paint;
    private BitmapShader shader;
    private Matrix shaderMatrix = new Matrix();

    public CircleBitmapDrawable(Bitmap bitmap) {
        this.bitmap = bitmap;
        shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(shader);
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        // 缩放到能盖住整个圆，再把图片中心对到圆心
        float size = Math.min(bounds.width(), bounds.height());
        // Scaling by the shorter side makes that side match the circle diameter. Example: bounds
        // 100x80 and a 200x400 bitmap give size 80, scale 0.4, an 80x160 image and a translate of
        // (10, -40), centering it on (50, 40).
        float scale = size / Math.min(bitmap.getWidth(), bitmap.getHeight());
        shaderMatrix.setScale(scale, scale);
        shaderMatrix.postTranslate(bounds.exactCenterX() - bitmap.getWidth() * scale / 2,
                bounds.exactCenterY() - bitmap.getHeight() * scale / 2);
        shader.setLocalMatrix(shaderMatrix);
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        float radius = Math.min(bounds.width(), bounds.height()) / 2f;
        canvas.drawCircle(bounds.exactCenterX(), bounds.exactCenterY(), radius, paint);
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        // Reported as translucent because the area outside the circle is never painted.
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public int getIntrinsicWidth() {
        // Intrinsic size is the unscaled bitmap's, so wrap_content sizes to the bitmap.
        return bitmap.getWidth();
    }

    @Override
    public int getIntrinsicHeight() {
        return bitmap.getHeight();
    }
}
