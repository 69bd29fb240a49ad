/*
 * Lets a sprite replace its plain bitmap draw with custom drawing, using the prepared matrix and
 * paint.
 */
package com.didi.live.surface_animation.base;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

/**
 * 精灵效果
 */
public interface SpriteEffect {

    void apply(Canvas canvas, Paint paint, Bitmap bitmap, Matrix matrix);
}
