/*
 * Moves a sprite in a straight line: each frame sets X and Y to the same progress share of the way
 * from (fromX, fromY) to (toX, toY), e.g. halfway at progress 0.5.
 */
package com.didi.live.surface_animation.tween;

import com.didi.live.surface_animation.base.Sprite;

public class SlideTween extends BaseTween {
    private float fromX, fromY;
    private float toX, toY;

    public SlideTween(Sprite target, float fromX, float fromY, float toX, float toY) {
        super(target);
        this.target = target;
        this.fromX = fromX;
        this.fromY = fromY;
        this.toX = toX;
        this.toY = toY;
    }

    @Override
    protected void apply() {
        float x = fromX + (toX - fromX) * getProgress();
        float y = fromY + (toY - fromY) * getProgress();
        target.setX(x);
        target.setY(y);
    }
}
