/*
 * Sprite showing the front frame image, others/frame_front.png, taken from the shared BitmapCache.
 */
package com.didi.live.ui.view.giftanimation.redwine;

import android.graphics.Bitmap;

import com.didi.live.surface_animation.base.Sprite;

public class FrameFrontSprite extends Sprite {

  @Override
  public Bitmap loadBitmap() {
    return BitmapCache.getInstance().getFrameFront();
  }
}
