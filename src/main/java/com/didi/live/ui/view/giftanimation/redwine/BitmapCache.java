/*
 * Decodes the red wine gift images from the app's assets on first request and keeps them in one
 * shared map, keyed by the path under gift_effect/red_wine/. Every getter looks up its key and, on
 * a miss, runs loadAsset, which picks ARGB_4444, and then decodeAsset, which opens, decodes and
 * rescales the image by density / 2. Sprites reach it through the lazily built singleton, and
 * fire() empties the map so that later requests decode again.
 */
package com.didi.live.ui.view.giftanimation.redwine;

import android.annotation.TargetApi;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;

import com.didi.live.YzApplication;
import com.didi.live.surface_animation.base.Trigger;
import com.didi.live.util.BitmapUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

@TargetApi(12)
public class BitmapCache implements Trigger {

  /**
   * Built on the first getInstance call and then shared by every sprite and by the animation.
   */
  private static BitmapCache instance;
  private Map<String, Bitmap> cache = new HashMap<String, Bitmap>();

  public static BitmapCache getInstance() {
    if (instance == null) {
      instance = new BitmapCache();
    }
    return instance;
  }

  /**
   * On a miss the decoded bitmap is stored and read back. A null from a failed load is stored too,
   * but it still reads as a miss, so the next call tries the load again.
   */
  public Bitmap getFrameBackground() {
    Bitmap test = cache.get("others/frame_background.png");
    if (test != null) {
      return test;
    } else {
      Bitmap bitmap = loadAsset("others/frame_background.png");
      cache.put("others/frame_background.png", bitmap);
      return cache.get("others/frame_background.png");
    }
  }

  public Bitmap getFrameFront() {
    Bitmap test = cache.get("others/frame_front.png");
    if (test != null) {
      return test;
    } else {
      Bitmap bitmap = loadAsset("others/frame_front.png");
      cache.put("others/frame_front.png", bitmap);
      return cache.get("others/frame_front.png");
    }
  }

  public Bitmap getFlower() {
    Bitmap test = cache.get("others/flower.png");
    if (test != null) {
      return test;
    } else {
      Bitmap bitmap = loadAsset("others/flower.png");
      cache.put("others/flower.png", bitmap);
      return cache.get("others/flower.png");
    }
  }

  public Bitmap getBottle() {
    Bitmap test = cache.get("others/bottle.png");
    if (test != null) {
      return test;
    } else {
      Bitmap bitmap = loadAsset("others/bottle.png");
      cache.put("others/bottle.png", bitmap);
      return cache.get("others/bottle.png");
    }
  }

  public Bitmap getJiubei() {
    Bitmap test = cache.get("others/jiubei.png");
    if (test != null) {
      return test;
    } else {
      Bitmap bitmap = loadAsset("others/jiubei.png");
      cache.put("others/jiubei.png", bitmap);
      return cache.get("others/jiubei.png");
    }
  }


  /**
   * The key is built by plain concatenation, so the digit count grows with the number: frame 5
   * gives liquid/00005.png and frame 35 gives liquid/000035.png.
   */
  public Bitmap getLiquidFrame(int frame) {
    Bitmap test = cache.get("liquid/0000" + frame + ".png");
    if (test != null) {
      return test;
    } else {
      Bitmap bitmap = loadAsset("liquid/0000" + frame + ".png");
      cache.put("liquid/0000" + frame + ".png", bitmap);
      return cache.get("liquid/0000" + frame + ".png");
    }
  }

  /**
   * Petal 0 maps to petal/petal0.png, and RandomPetalFactory only hands out indexes 0 to 2.
   */
  public Bitmap getPetalFrame(int petal) {
    Bitmap test = cache.get("petal/petal" + petal + ".png");
    if (test != null) {
      return test;
    } else {
      Bitmap bitmap = loadAsset("petal/petal" + petal + ".png");
      cache.put("petal/petal" + petal + ".png", bitmap);
      return cache.get("petal/petal" + petal + ".png");
    }
  }

  /**
   * Drops every cached entry, so each getter decodes its asset again on its next call.
   */
  @Override public void fire() {
    cache.clear();
  }

  private Bitmap loadAsset(String assetName) {
    // ARGB_4444 uses two bytes per pixel, half of ARGB_8888, at lower colour precision.
    // BitmapFactory treats it only as a preference.
    Bitmap.Config imgDepth = Bitmap.Config.ARGB_4444;
    return decodeAsset(assetName, imgDepth);
  }

  private Bitmap decodeAsset(String assetName, Bitmap.Config preferredConfig) {
    Bitmap fullSize = null;
    try {
      BitmapFactory.Options mOptions = new BitmapFactory.Options();
      mOptions.inPreferredConfig = preferredConfig;
      final Resources res = YzApplication.context.getResources();
      DisplayMetrics mDisplayMetrics = res.getDisplayMetrics();
      InputStream stream = YzApplication.context.getAssets().open("gift_effect/red_wine/" + assetName);
      fullSize = BitmapFactory.decodeStream(stream, null, mOptions);
      stream.close();
      // The target width is density / 2 times the decoded width: at density 3.0 a 200 px wide
      // asset targets 300 px, and at density 2.0 it targets its own 200 px.
      fullSize = BitmapUtils.zoomBitmapToWidth(fullSize,
          (int) (mDisplayMetrics.density / 2 * fullSize.getWidth()));
    } catch (IOException e) {
      // When the asset can't be opened, fullSize is still null and null is returned.
      e.printStackTrace();
    }
    return fullSize;
  }
}
