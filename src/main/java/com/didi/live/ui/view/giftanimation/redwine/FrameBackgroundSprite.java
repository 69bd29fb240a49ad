/*
 * Sprite showing the frame background image, others/frame_background.png, taken from the shared
 * BitmapCache.
 */
package com.didi.live.ui.view.giftanimation.redwine;

import android.graphics.Bitmap;

import com.didi.live.surface_animation.base.Sprite;

public class FrameBackgroundSprite extends Sprite {

  @Override
  public Bitmap loadBitmap() {
    return BitmapCache.getInstance().getFrameBackground();
  }
}
