/*
 * Steps a sprite's frame index with progress, truncating: 0 to 9 at progress 0.5 sets index 4.
 */
package com.didi.live.surface_animation.tween;

import com.didi.live.surface_animation.base.Sprite;

public class IntTween extends BaseTween {

    private int from, to;

    public IntTween(Sprite target, int from, int to) {
        super(target);
        this.from = from;
        this.to = to;
    }

    @Override
    protected void apply() {
        target.setFrameIndex((int) (from + (to - from) * getProgress()));
    }
}
