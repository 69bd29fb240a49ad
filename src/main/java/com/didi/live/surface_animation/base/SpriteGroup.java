/*
 * Composes child sprites into one bitmap, which is then drawn like a single sprite. Children are
 * kept ordered by zIndex, and loadBitmap redraws all of them into an offscreen buffer on every
 * call, lowest zIndex first. setWidth and setHeight need non-zero values before the first draw,
 * because createBitmap rejects a zero size.
 */
package com.didi.live.surface_animation.base;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Xfermode;

import java.util.LinkedList;
import java.util.List;

/**
 * 容器节点精灵,可以包含一个或多个Sprite子节点，类似于扩展性较小的FrameLayout
 */
public class SpriteGroup extends Sprite {
    private List<Sprite> children;
    private Paint paint;
    private Bitmap buffer;
    private Canvas canvas;
    private Matrix matrix;
    private Xfermode clearMode;

    public SpriteGroup() {
        init();
    }

    private void init() {
        children = new LinkedList<Sprite>();
        paint = new Paint();
        clearMode = new PorterDuffXfermode(PorterDuff.Mode.CLEAR);
        matrix = new Matrix();
    }
    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void addSprites(Sprite... sprites) {
        for (Sprite sprite : sprites) {
            addSprite(sprite);
        }
    }

    /**
     * 添加精灵
     */
    public void addSprite(Sprite sprite) {
        // Inserts before the first child with a larger zIndex, so equal values keep insertion
        // order; with children at 0, 2 and 5, a new sprite at 2 lands at index 2.
        if (sprite.zIndex >= 0) {
            int i = 0;
            for ( ; i < children.size(); i++) {
                if (sprite.zIndex < children.get(i).zIndex) {
                    break;
                }
            }
            children.add(i, sprite);
        } else {
            if (children.isEmpty()) {
                sprite.zIndex = 0;
            } else {
                // A sprite without a zIndex gets one more than the last child and goes on top. The
                // value is stored on the sprite itself.
                sprite.zIndex = children.get(children.size() -1).zIndex + 1;
            }
            children.add(sprite);
        }
    }

    /**
     * 移除精灵
     */
    public void removeSprite(Sprite sprite) {
        children.remove(sprite);
    }

    @Override
    public Bitmap loadBitmap() {
        if (buffer == null || buffer.isRecycled()) {
            buffer = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_4444);
            canvas = new Canvas(buffer);
        } else {
            // CLEAR wipes the reused buffer to transparent; the xfermode is then set back to null
            // so the children draw normally.
            paint.setXfermode(clearMode);
            canvas.drawPaint(paint);
            paint.setXfermode(null);
        }
        for (Sprite sprite : children) {
            sprite.draw(canvas, matrix, paint);
        }
        return buffer;
    }
}
