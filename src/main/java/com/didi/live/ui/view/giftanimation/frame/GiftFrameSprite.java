/*
 * Supplies the lobster gift's animation frames to the Sprite base. Each loadBitmap call picks an
 * image path from mode, frame and loop, fetches it from BitmapCache, then advances the counters
 * through nextFrame, so every load moves the animation one step. Modes 1 and 3 chain into modes 2
 * and 4 by calling setMode, which resets both counters. draw lays the highlight overlay chosen
 * during the last load over the base image, so it relies on loadBitmap having run for the same
 * frame.
 */
package com.didi.live.ui.view.giftanimation.frame;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

import com.didi.live.surface_animation.base.Sprite;
import com.didi.live.ui.view.giftanimation.BitmapCache;
import com.didi.live.ui.view.giftanimation.effect.GiftEffectPaths;

/**
 * 龙虾礼物的帧精灵，每画一次前进一帧。模式：
 * 0 停在落下的第一帧；1 播一遍落下，然后自动转到2；2 循环高亮，每循环一遍回调onFrameChanged(2)；
 * 3 播一遍钳子动作，然后自动转到4；4 停在钳子最后一帧并在上面循环高亮，每循环一遍回调onFrameChanged(4)。
 */
public class GiftFrameSprite extends Sprite {

    /**
     * Frame counts for each sequence. nextFrame compares the counters to these with ==, so they
     * must match the number of images in each sequence.
     */
    private static final int DOWN_FRAMES = 10;
    private static final int HIGHLIGHT_FRAMES = 6;
    private static final int CLAW_FRAMES = 13;

    /**
     * Starts at 0, so a new sprite shows the first falling frame until setMode is called.
     */
    private int mode;
    private int frame;
    private int loop;

    /** 本次要画的底图和模式4时盖在上面的高亮图 */
    private Bitmap current;
    private String overlayPath;

    /**
     * 切换模式，两个计数都从头开始
     */
    public void setMode(int mode) {
        this.mode = mode;
        frame = 0;
        loop = 0;
    }

    @Override
    protected Bitmap loadBitmap() {
        String path;
        // Cleared on every load, so only mode 4 draws an overlay.
        overlayPath = null;
        switch (mode) {
            case 1:
                path = GiftEffectPaths.lobsterDownFrame(frame);
                break;
            case 2:
                path = GiftEffectPaths.lobsterHighlightFrame(loop);
                break;
            case 3:
                path = GiftEffectPaths.lobsterClawMoveFrame(frame);
                break;
            case 4:
                path = GiftEffectPaths.lobsterClawMoveFrame(CLAW_FRAMES - 1);
                overlayPath = GiftEffectPaths.lobsterHighlightFrame(loop);
                break;
            default:
                path = GiftEffectPaths.lobsterDownFrame(0);
                break;
        }
        current = BitmapCache.getInstance().getBitmap(path);
        // The counters advance after the path is chosen, so this load shows the current index. In
        // mode 1 with frame 9, it loads falling frame 9, then frame reaches 10 and setMode(2)
        // makes the next load use highlight frame 0.
        nextFrame();
        // 图片缺失时保留上一次的尺寸
        if (current != null) {
            width = current.getWidth();
            height = current.getHeight();
        }
        return current;
    }

    private void nextFrame() {
        if (mode == 1) {
            frame++;
            if (frame == DOWN_FRAMES) {
                setMode(2);
            }
        } else if (mode == 2 || mode == 4) {
            loop++;
            // With six highlight frames, loop runs 0 to 5. The load of frame 5 sets it to 6, which
            // wraps it to 0 and fires the listener once per cycle, before that frame is drawn.
            if (loop == HIGHLIGHT_FRAMES) {
                loop = 0;
                if (frameListener != null) {
                    frameListener.onFrameChanged(mode);
                }
            }
        } else if (mode == 3) {
            frame++;
            if (frame == CLAW_FRAMES) {
                setMode(4);
            }
        }
    }

    /**
     * 模式4在底图上用同一个变换再画一层高亮
     */
    @Override
    public void draw(Canvas canvas, Matrix matrix, Paint paint) {
        // The overlay is drawn after the base with the same matrix and paint so that it lines up
        // over it. When the base bitmap is missing, the overlay is skipped as well.
        super.draw(canvas, matrix, paint);
        if (current != null && overlayPath != null) {
            Bitmap overlay = BitmapCache.getInstance().getBitmap(overlayPath);
            if (overlay != null) {
                canvas.drawBitmap(overlay, matrix, paint);
            }
        }
    }
}
