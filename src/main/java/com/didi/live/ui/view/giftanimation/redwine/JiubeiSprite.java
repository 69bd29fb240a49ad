/*
 * Sprite showing the jiubei image, others/jiubei.png, taken from the shared BitmapCache.
 */
package com.didi.live.ui.view.giftanimation.redwine;

import android.graphics.Bitmap;

import com.didi.live.surface_animation.base.Sprite;

public class JiubeiSprite extends Sprite {

  @Override
  public Bitmap loadBitmap() {
    return BitmapCache.getInstance().getJiubei();
  }
}
