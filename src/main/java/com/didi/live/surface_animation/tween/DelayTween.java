/*
 * Applies nothing; it only spends its frames, acting as a pause in a sequence.
 */
package com.didi.live.surface_animation.tween;

public class DelayTween extends BaseTween {
    public DelayTween() {
        super(null);
    }

    @Override
    protected void apply() {
    }
}
