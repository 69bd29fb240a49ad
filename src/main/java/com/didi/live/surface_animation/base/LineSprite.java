/*
 * Draws a straight line instead of a bitmap, from the sprite's draw position to a fixed end point,
 * with its own paint for color and stroke width.
 */
package com.didi.live.surface_animation.base;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

/**
 * 线条精灵
 */
public class LineSprite extends Sprite{

    private int endX;
    private int endY;
    private int color;
    private int strokeWidth;
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public LineSprite() {
        super();
    }

    public LineSprite(int x, int y) {
        super(x, y);
    }

    public void setEndX(int endX) {
        this.endX = endX;
    }

    public void setEndY(int endY) {
        this.endY = endY;
    }

    public void setStrokeWidth(int strokeWidth) {
        this.strokeWidth = strokeWidth;
    }

    public void setColor(int color) {
        this.color = color;
    }

    /**
     * Width and height are the signed distances from the origin to the end point, so they are
     * negative when the end lies left of or above the origin.
     */
    @Override
    public int getWidth2() {
        return (int) (endX - originX);
    }

    @Override
    public int getHeight2() {
        return (int) (endY - originY);
    }

    @Override
    protected Bitmap loadBitmap() {
        return null;
    }

    @Override
    public void draw(Canvas canvas, Matrix matrix, Paint ppt) {
        paint.setStrokeWidth(strokeWidth);
        paint.setColor(color);
        paint.setDither(true);
        canvas.drawLine(getDrawX(), getDrawY(), endX, endY, paint);
    }
}
