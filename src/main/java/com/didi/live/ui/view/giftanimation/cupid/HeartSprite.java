package com.didi.live.ui.view.giftanimation.cupid;

import com.didi.live.surface_animation.base.FrameSprite;

/**
 * heart sprite for the cupid effect
 */

public class HeartSprite extends FrameSprite {


    /**
     * move speed in pixels per frame
     */
    private int speed;

    /**
     * whether the alpha is currently rising
     */
    private boolean flipped;

    public HeartSprite() {
        init();
    }

    /**
     * Every heart uses the same single frame image.
     */
    private void init() {
        addFramePath("gift_effect/cupid/icon_cupid_heart.png");
    }

    public int getSpeed() {
        return speed;
    }

    public void setSpeed(int speed) {
        this.speed = speed;
    }

    public boolean isFlipped() {
        return flipped;
    }

    public void setFlipped(boolean flipped) {
        this.flipped = flipped;
    }
}
