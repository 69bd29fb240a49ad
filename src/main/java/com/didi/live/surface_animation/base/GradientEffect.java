/*
 * Draws a target sprite's bitmap into an offscreen layer, then multiplies a vertical
 * white-to-transparent gradient over a rectangle at the target, fading the sprite out downward.
 * The gradient band starts offset pixels below the target's origin Y and is 40 dp tall; width and
 * height bound the layer.
 */
package com.didi.live.surface_animation.base;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Xfermode;

import com.didi.live.surface_animation.util.DimensionUtil;

/**
 * 渐变特效,与Sprite绑定
 */
public class GradientEffect implements SpriteEffect {
    private Paint paint;
    private int startColor;
    private int endColor;
    private Sprite target;
    private Shader gradient;
    private Xfermode blendMode;
    private int width;
    private int height;
    private int offset;

    public GradientEffect(Sprite target, int width, int height) {
        this.target = target;
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        startColor= Color.parseColor("#ffffffff");
        endColor = Color.parseColor("#00ffffff");
        this.width = width;
        this.height = height;
        this.blendMode = new PorterDuffXfermode(PorterDuff.Mode.MULTIPLY);
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    @Override
    public void apply(Canvas canvas, Paint paint, Bitmap bitmap, Matrix matrix) {
        // The layer keeps the MULTIPLY rectangle blending only with what is drawn inside it, and
        // restore then composites the result back using the caller's paint.
        canvas.saveLayer(new RectF(0,0,width, height), paint, 0);
        int left = (int) target.getDrawX();
        int top = (int) (target.getOriginY() + offset);
        int right = left + target.getWidth2();
        // Example: originY 100, offset 20 and 40 dp as 120 px give a band from y 120 to 240. With
        // a target height of 300, the rectangle ends at 300 + 240 - 20 = 520, and below the band
        // CLAMP repeats the transparent end color.
        int bottom = top + DimensionUtil.dpToPx(40);
        gradient = new LinearGradient(left, top, left, bottom, startColor, endColor,
                Shader.TileMode.CLAMP);
        this.paint.setShader(gradient);
        this.paint.setAlpha(paint.getAlpha());
        // MULTIPLY scales the destination alpha by the gradient alpha, so inside the rectangle
        // pixels stay opaque at the top of the band and become fully transparent below it.
        this.paint.setXfermode(blendMode);
        canvas.drawBitmap(bitmap, matrix, paint);
        canvas.drawRect(new RectF(left, top, right, target.getHeight2() +
                bottom - offset), this.paint);
        canvas.restore();
    }

}
