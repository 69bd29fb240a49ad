/*
 * Each frame sets the sprite's rotation to the value interpolated between from and to. It also
 * sets pivot X from the alpha field and centre Y from the layer field, both constant.
 */
package com.didi.live.surface_animation.tween;

import com.didi.live.surface_animation.base.Sprite;

public class ScaleTween extends BaseTween {

    private float from;
    private float to;
    private int alpha;
    private int layer;

    public ScaleTween(Sprite target, float from, float to, int alpha, int layer) {
        super(target);
        this.from = from;
        this.to = to;
        this.alpha = alpha;
        this.layer = layer;
    }

    @Override
    protected void apply() {
        float progress = from + (to - from) * getProgress();
        target.setRotation(progress);
        target.setPivotX(alpha);
        target.setCenterY(layer);
    }
}
