/*
 * Plays the liquid frame sequence from BitmapCache. Every loadBitmap call raises a counter and
 * shows the liquid frame of that number, held at a cap that depends on the mode. The startMode
 * methods set where the counter starts and which cap applies.
 */
package com.didi.live.ui.view.giftanimation.redwine;

import android.graphics.Bitmap;

import com.didi.live.surface_animation.base.Sprite;
import com.didi.live.util.Logger;

public class CheersFrameSprite extends Sprite {

  private int frameIndex3 = 0;

  private final int stateOne = 1;
  private final int stateTwo = 2;
  private final int stateThree = 3;
  /**
   * Stays -1 until a startMode method runs, and until then loadBitmap falls to the default branch
   * and shows frame 90.
   */
  private int mode = -1;


  public CheersFrameSprite() {
  }

  public void startModeOne() {
      mode = stateOne;
    frameIndex3 = 0;
  }

  public void startModeTwo() {
    mode = stateTwo;
    frameIndex3 = 90;
  }
  public void startModeThree() {
    mode = stateThree;
    frameIndex3 = 20;
  }



  @Override
  public Bitmap loadBitmap() {
    // The counter is raised before use, so mode one from 0 shows frames 1 to 12, mode two from 90
    // shows 91 to 99, and mode three from 20 shows 21 to 35. Each mode then holds its last frame.
    frameIndex3++;
    int maxFrame;
    int frame = frameIndex3;
    switch (mode) {
      case stateOne: {
        maxFrame = 12;
        if (frame<=maxFrame) {
          frame=frameIndex3;
        } else {
          frame = maxFrame;
        }
        break;
      }
      case stateThree: {
        maxFrame = 35;
        if (frame<=maxFrame) {
          frame=frameIndex3;
        } else {
          frame = maxFrame;
        }
        break;
      }

      case stateTwo: {
        maxFrame = 99;
        if (frame<=maxFrame) {
          frame=frameIndex3;
        } else {
          frame = maxFrame;
        }
        break;
      }
      default: {
        frame = 90;
        break;
      }

    }

    Logger.warn("frame："+frame);
    Bitmap liquid = BitmapCache.getInstance().getLiquidFrame(frame);
    return liquid;
  }

}
