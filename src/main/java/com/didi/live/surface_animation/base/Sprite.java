/*
 * Base for everything drawn on the surface. It keeps position, origin, scale, rotation, alpha,
 * pivots and an optional effect, and draw turns these into a matrix around the bitmap that
 * subclasses supply through loadBitmap. Sizes are read lazily from that bitmap and cached.
 * Containers call draw every frame with a shared canvas, matrix and paint, so draw rewrites the
 * matrix and the paint alpha each time.
 */
package com.didi.live.surface_animation.base;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.SystemClock;

import com.didi.live.surface_animation.util.LogUtil;

/**
 * 精灵
 */
public abstract class Sprite {

    protected int frameIndex;
    protected FrameListener frameListener;
    protected float x;
    protected float y;
    /**
     * originX and originY hold the start position and x and y the current one; moveY, setX and
     * setY change only the current position.
     */
    protected float originX;
    protected float originY;
    protected float scaleX = 1;

    public float rotation;

    public float getRotation() {
        return rotation;
    }

    public void setRotation(float rotation) {
        this.rotation = rotation;
    }

    protected float scaleY = 1;

    protected int alpha = 255;

    public int getPivotX() {
        if (pivotX == -1) {
            pivotX = getWidth2() / 2;
        }
        return pivotX;
    }

    public void setPivotX(int pivotX) {
        this.pivotX = pivotX;
    }

    public int getPivotY() {
        if (pivotY == -1) {
            pivotY = getWidth2() / 2;
        }
        return pivotY;
    }

    public void setPivotY(int pivotY) {
        this.pivotY = pivotY;
    }

    public int getCenterX() {
        if (centerX == -1) {
            centerX = getHeight2() / 2;
        }
        return centerX;
    }

    public void setCenterX(int centerX) {
        this.centerX = centerX;
    }

    public int getCenterY() {
        if (centerY == -1) {
            centerY = getHeight2() / 2;
        }
        return centerY;
    }

    public void setCenterY(int centerY) {
        this.centerY = centerY;
    }

    /**
     * -1 means not set yet. Each getter fills in half of a measured size on its first call and
     * keeps it, so a later size change needs an explicit setter call.
     */
    int pivotX = -1;
    int pivotY = -1;
    int centerX = -1;
    int centerY = -1;

    /**
     * -1 means no stacking order yet; SpriteGroup.addSprite assigns one.
     */
    int zIndex = -1;

    protected int width;
    protected int height;

    public float getOriginX() {
        return originX;
    }

    /**
     * Moves the current position back to the new origin as well.
     */
    public void setOriginX(float originX) {
        x = originX;
        this.originX = originX;
    }

    public float getOriginY() {
        return originY;
    }

    public void setOriginY(float originY) {
        y = originY;
        this.originY = originY;
    }

    public Sprite(float x, float y) {
        this.x = x;
        this.originX = x;
        this.y = y;
        this.originY = y;
    }

    public Sprite() {
        this(0, 0);
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    public void moveY(float dy) {
        y += dy;
    }

    public void setFrameIndex(int frameIndex) {
        this.frameIndex = frameIndex;
    }

    public float getScaleX() {
        return scaleX;
    }

    public float getDrawX() {
        return x;
    }

    public float getDrawY() {
        return y;
    }

    public float getBottomY() {
        return y + getHeight2();
    }

    public void setX(float x) {
        this.x = x;
    }

    public void setY(float y) {
        this.y = y;
    }

    private SpriteEffect effect;

    public SpriteEffect getEffect() {
        return effect;
    }

    public void setEffect(SpriteEffect effect) {
        this.effect = effect;
    }

    public void setScaleX(float scaleX) {
        this.scaleX = scaleX;
    }

    public float getScaleY() {
        return scaleY;
    }

    public void setScaleY(float scaleY) {
        this.scaleY = scaleY;
    }

    public int getAlpha() {
        return alpha;
    }

    public void setAlpha(int alpha) {
        this.alpha = alpha;
    }

    /**
     * Width is taken from the first non-null bitmap and then kept, so a frame sprite reports the
     * size of whichever frame was current at that call. With no bitmap it stays 0 and is read
     * again next time.
     */
    public int getWidth2() {
        if (width == 0 && loadBitmap() != null) {
            width = loadBitmap().getWidth();
        }
        return width;
    }

    public int getHeight2() {
        if (height == 0 && loadBitmap() != null) {
            height = loadBitmap().getHeight();
        }
        return height;
    }

    public int getScaledWidth() {
        return (int) (getWidth2() * scaleX);
    }

    public int getScaledHeight() {
        // Each scaled size uses the factor of its own axis.
        return (int) (getHeight2() * scaleY);
    }

    public void setFrameListener(FrameListener frameListener) {
        this.frameListener = frameListener;
    }

    protected abstract Bitmap loadBitmap();


    /**
     * The matrix is built as translate, then rotate, then scale, all pre-concatenated, so a point
     * is scaled first, rotated second and moved to the draw position last.
     */
    public void draw(Canvas canvas, Matrix matrix, Paint paint) {
        Bitmap bitmap = loadBitmap();
        if (bitmap != null) {
            matrix.reset();
            // Alpha is written into the shared paint and not restored, so every sprite drawn with
            // that paint must set its own.
            paint.setAlpha(getAlpha());
            matrix.postTranslate(getDrawX(), getDrawY());
            matrix.preRotate(rotation , getPivotX(), getCenterY());
            if (getScaleX() != 1 || getScaleY() != 1) {
                matrix.preScale(getScaleX(), getScaleY(), getPivotY(), getCenterX());
                // Drawing is skipped when truncation makes both scaled sizes 0; for example, a 100
                // px wide bitmap at scale 0.005 gives (int) 0.5 = 0.
                if (getScaledWidth() == 0 && getScaledHeight() == 0) {
                    bitmap = null;
                }
            }
            if (bitmap != null) {
                long start = SystemClock.currentThreadTimeMillis();
                // An effect replaces the plain drawBitmap and must draw the bitmap itself.
                if (getEffect() != null) {
                    getEffect().apply(canvas, paint, bitmap, matrix);
                } else {
                    canvas.drawBitmap(bitmap, matrix, paint);
                }
                LogUtil.logDebug("画图耗时-->>"+(SystemClock.currentThreadTimeMillis()-start));
            }
        }
    }

    /**
     * 帧改变时的回调
     */
    public interface FrameListener {
        void onFrameChanged(int frame);
    }
}
