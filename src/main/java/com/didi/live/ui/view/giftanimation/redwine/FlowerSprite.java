/*
 * Sprite showing the flower image, others/flower.png, taken from the shared BitmapCache.
 */
package com.didi.live.ui.view.giftanimation.redwine;

import android.graphics.Bitmap;

import com.didi.live.surface_animation.base.Sprite;

public class FlowerSprite extends Sprite {

  @Override
  public Bitmap loadBitmap() {
    return BitmapCache.getInstance().getFlower();
  }
}
