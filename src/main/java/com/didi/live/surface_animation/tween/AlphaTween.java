/*
 * Sets the sprite's alpha each frame to from plus the truncated progress share of (to - from); 0
 * to 255 at progress 0.5 gives 127.
 */
package com.didi.live.surface_animation.tween;

import com.didi.live.surface_animation.base.Sprite;

public class AlphaTween extends BaseTween{
    
    private int from; 
    private int to;

    public AlphaTween(Sprite target, int from, int to) {
        super(target);
        this.from = from; 
        this.to = to;
    }

    @Override
    protected void apply() {
        target.setAlpha(from + (int)((to - from)*getProgress()));
    }
    
}
