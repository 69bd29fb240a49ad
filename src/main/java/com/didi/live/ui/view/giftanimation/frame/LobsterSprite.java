/*
 * Frame-by-frame lobster sprite whose mode selects a cache key, and whose loadBitmap returns the
 * current frame and then advances the sequence. Mode 1 plays an intro run and then switches to the
 * looping mode 2. Mode 3 plays a main run and then switches to mode 4, which loops while holding
 * the last main frame. Both looping modes tell frameListener each time a cycle finishes.
 */
package com.didi.live.ui.view.giftanimation.frame;

import android.graphics.Bitmap;

import com.didi.live.ui.view.giftanimation.BitmapCache;
import com.didi.live.ui.view.giftanimation.effect.GiftEffectPaths;
import com.didi.live.surface_animation.base.Sprite;
import com.didi.live.util.Logger;

public class LobsterSprite extends Sprite {

    /**
     * Only the lengths of these tables are read here: 13, 6 and 10 frames.
     */
    private static final String[] mainFrames = new String[13];
    private static final String[] loopFrames = new String[6];
    private static final String[] introFrames = new String[10];

    static {
        for (int i = 0; i < mainFrames.length; i++) {
            mainFrames[i] = GiftEffectPaths.lobsterClawMoveFrame(i);
        }
        for (int i = 0; i < loopFrames.length; i++) {
            loopFrames[i] = GiftEffectPaths.lobsterHighlightFrame(i);
        }

        for (int i = 0; i < introFrames.length; i++) {
            introFrames[i] = GiftEffectPaths.lobsterDownFrame(i);
        }
    }


    /**
     * loopIndex counts through the six loop frames; frameIndex2 counts through the intro or main
     * run.
     */
    private int loopIndex;
    private int frameIndex2;


    private int mode;

    /**
     * Resets both counters, so a new mode starts from frame 0.
     */
    public void setMode(int mode) {
        this.mode = mode;
        frameIndex2 = 0;
        loopIndex = 0;
    }

    /**
     * Builds the cache key from the mode and counters, for example "2-3" for loop frame 3 in mode
     * 2. Mode 0 and unknown modes give a key holding the mode alone.
     */
    private String frameFileName() {
        String filePath = "";
        switch (mode) {
            case 0:
                filePath = mode + "";
                break;
            case 1:
                filePath = mode + "-" + frameIndex2;
                break;
            case 2:
                filePath = mode + "-" + loopIndex;
                break;
            case 3:
                filePath = mode + "-" + frameIndex2;
                break;
            case 4:
                filePath = mode + "-" + frameIndex2 + "-" + loopIndex;
                break;
            default:
                filePath = mode + "";
                break;
        }
        return filePath;

    }

    @Override
    public Bitmap loadBitmap() {
        String fileName = frameFileName();
        Bitmap bitmap = null;

        BitmapCache cache = BitmapCache.getInstance();
        bitmap = cache.getBitmap(fileName);
        Logger.warn("龙虾getBitMap" + mode);
        // Counters advance after the lookup, so this call returns the frame from before the step.
        if (mode == 1) {
            frameIndex2++;
            // After intro frame 9 the sprite moves to mode 2 with both counters at 0.
            if (frameIndex2 == introFrames.length) {
                setMode(2);
            }
        } else if (mode == 2) {
            loopIndex++;
            // Wraps 5 back to 0 and notifies with mode 2 once every six frames.
            if (loopIndex == loopFrames.length) {
                loopIndex = 0;
                if (frameListener != null) {
                    frameListener.onFrameChanged(mode);
                }
            }
        } else if (mode == 3) {
            frameIndex2++;
            if (frameIndex2 == mainFrames.length) {
                setMode(4);
            }
        } else if (mode == 4) {
            // Holds the last main frame index, 12, while the loop counter cycles.
            frameIndex2 = mainFrames.length - 1;
            loopIndex++;
            if (loopIndex == loopFrames.length) {
                loopIndex = 0;
                if (frameListener != null) {
                    frameListener.onFrameChanged(mode);
                }
            }
        }


        // A missing bitmap keeps the previous width and height.
        if (bitmap != null) {
            width = bitmap.getWidth();
            height = bitmap.getHeight();
        }

        return bitmap;
    }
}
