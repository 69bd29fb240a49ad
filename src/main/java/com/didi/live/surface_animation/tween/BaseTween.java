/*
 * Frame-counted tween base in which each update call is one frame. A frame first counts down
 * delay, then calls the subclass's apply and advances frame. Subclasses map getProgress onto a
 * sprite property; it runs 0 to 1 through the interpolator and is reversed on backward passes.
 * Passes are counted in completed, and after repeat + 1 passes the listener fires and isFinished
 * turns true, unless repeat is Animation.INFINITE.
 */
package com.didi.live.surface_animation.tween;

import android.view.animation.Animation;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import com.didi.live.surface_animation.base.Sprite;
import com.didi.live.surface_animation.base.WorldSurfaceView;

public abstract class BaseTween {

    protected Sprite target;

    protected TweenListener listener;

    protected Interpolator interpolator;

    protected int frames = 12;

    protected int frame;

    protected boolean forward = true;

    // 3: flip direction after every pass
    protected int repeatMode = 3;

    /**
     * Extra passes after the first. Animation.INFINITE (-1) never finishes, because completed is
     * then never counted.
     */
    protected int repeat = 0;

    protected int completed;

    private int delay;

    private int fps = 24;

    private int spf = (int) ((1f / fps) * 1000);

    public BaseTween(Sprite target) {
        this.target = target;
        this.fps = WorldSurfaceView.getFps();
        this.spf = WorldSurfaceView.getSpf();
    }

    public void setDelay(int delay) {
        this.delay = delay;
    }

    public void setListener(TweenListener listener) {
        this.listener = listener;
    }

    public void setFrames(int frames) {
        this.frames = frames;
    }

    public void setRepeat(int repeat) {
        this.repeat = repeat;
    }

    public void setRepeatMode(int repeatMode) {
        this.repeatMode = repeatMode;
    }

    public void setInterpolator(Interpolator interpolator) {
        this.interpolator = interpolator;
    }

    /**
     * Example with frames 12 and repeat 0: the 12th applied update completes pass 1 and fires
     * onComplete. frame then wraps to 0 and, with repeat mode 3, the direction flips.
     */
    public void update() {
        if (delay > 0) {
            delay--;
        } else {
            apply();
            frame++;
            if (repeat != Animation.INFINITE && frame == frames) {
                this.completed++;
                if (this.completed == repeat + 1 && listener != null) {
                    listener.onComplete(this);
                }
            }
            if (frame >= frames) {
                frame = 0;
                if (repeatMode == 3) {
                    forward = !forward;
                }
            }
        }
    }

    public boolean isFinished() {
        boolean finished = repeat != Animation.INFINITE && completed > repeat;
        return finished;
    }

    protected float getProgress() {
        if (interpolator == null) interpolator = new LinearInterpolator();
        // Frame 0 maps to 0 and frame frames - 1 maps to 1, so a pass ends exactly on its end
        // value; with frames 12, frame 6 gives 6/11 ≈ 0.545.
        float progress = (float) frame / (frames - 1);
        progress = forward ? interpolator.getInterpolation(progress) : 1 - interpolator.getInterpolation(progress);
        return progress;
    }

    protected abstract void apply();
}
