/*
 * Drives the sprite's scale: each frame sets scale X and scale Y by interpolating between their
 * from and to values.
 */
package com.didi.live.surface_animation.tween;

import com.didi.live.surface_animation.base.Sprite;

public class TranslateTween extends BaseTween {

    private float fromX, fromY, toX, toY;

    public TranslateTween(Sprite target, float fromX, float fromY, float toX, float toY) {
        super(target);
        this.fromX = fromX;
        this.fromY = fromY;
        this.toX = toX;
        this.toY = toY;
    }

    /**
     * Uniform form in which both axes share from and to; for example, 0 to 1 grows the sprite from
     * nothing to full size.
     */
    public TranslateTween(Sprite target, float from, float to) {
        this(target, from, from, to, to);
    }

    @Override
    protected void apply() {
        float x = fromX + (toX - fromX) * getProgress();
        float y = fromY + (toY - fromY) * getProgress();
        target.setScaleX(x);
        target.setScaleY(y);
    }
}
