/*
 * Supplies pooled objects: the pool's create hook delegates to createAnimation, which by default
 * builds a new HeartSprite and which subclasses can override.
 */
package com.didi.live.ui.view.giftanimation.effect;

import com.didi.live.surface_animation.base.ObjectPool;
import com.didi.live.ui.view.giftanimation.cupid.HeartSprite;

public class GiftAnimationProvider extends ObjectPool {

    @Override
    protected Object create() {
        return createAnimation();
    }

    protected HeartSprite createAnimation() {
        return new HeartSprite();
    }
}
