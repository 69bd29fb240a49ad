/*
 * Petal particle whose image is petal frame petalIndex from BitmapCache, and whose offset is the
 * downward step PetalParticles applies on each call, set there to 15 to 29.
 */
package com.didi.live.ui.view.giftanimation.redwine;

import android.graphics.Bitmap;

import com.didi.live.surface_animation.base.Sprite;

public class PetalSprite extends Sprite {

  private int petalIndex;
  private int offset;

  public PetalSprite(int petal) {
    this.petalIndex = petal;
  }

    public int getOffset() {
        return offset;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    @Override
    public Bitmap loadBitmap() {
    return BitmapCache.getInstance().getPetalFrame(petalIndex);
  }
}
