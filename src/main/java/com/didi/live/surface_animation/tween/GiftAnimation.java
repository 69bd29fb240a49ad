/*
 * Drives a gift animation on the activity's WorldSurfaceView. start shows the view and hands over
 * to the subclass's playAnimation. stop resets and hides the view, then notifies the Trigger host
 * and the optional end listener. Protected factories build ready-made slide and fade tweens for
 * subclasses to schedule.
 */
package com.didi.live.surface_animation.tween;

import android.animation.Animator;
import android.annotation.TargetApi;
import android.app.Activity;
import android.graphics.Rect;
import android.view.View;

import com.didi.live.surface_animation.R;
import com.didi.live.surface_animation.util.DimensionUtil;
import com.didi.live.surface_animation.util.LogUtil;
import com.didi.live.surface_animation.util.ScreenUtil;
import com.didi.live.surface_animation.base.Sprite;
import com.didi.live.surface_animation.base.Trigger;
import com.didi.live.surface_animation.base.WorldSurfaceView;

public abstract class GiftAnimation {

    protected Activity activity;
    protected WorldSurfaceView surfaceView;
    private OnFinishListener endListener;

    protected int screenWidth;

    protected int screenHeight;

    private Trigger host;

    private Rect bounds;

    private Animator animator;

    private boolean running;

    public GiftAnimation(Activity activity, Trigger host) {
        this.activity = activity;
        this.host = host;
        this.surfaceView = (WorldSurfaceView) activity.findViewById(R.id.world_surface_view);
        this.screenWidth = ScreenUtil.getScreenWidth(activity);
        this.screenHeight = ScreenUtil.getScreenHeight(activity);

        this.bounds = new Rect();
        // Offsets the bar by half of (screen width minus 220 dp): if 220 dp is 660 px on a 1080 px
        // screen, startX is 210. The rectangle is 200 dp wide and sits its bar height plus bottom
        // margin above the screen bottom.
        int startX = (screenWidth - DimensionUtil.dpToPx(220.0F)) / 2;
        int startY = screenHeight - dimenToPixels(R.dimen.gift_animation_user_bar_height_bottom_margin) - dimenToPixels(R.dimen.gift_animation_user_bar_height);
        bounds.set(startX, startY, startX + DimensionUtil.dpToPx(200.0F), startY + dimenToPixels(R.dimen.gift_animation_user_bar_height));
        LogUtil.logDebug("gift animation rect -->>" + bounds);
    }

    private int dimenToPixels(int dimenId) {
        // Resolves dimensions through the surface view's static context rather than the activity.
        return WorldSurfaceView.getSurfaceContext().getResources().getDimensionPixelSize(dimenId);
    }

    protected Rect getBounds() {
        return this.bounds;
    }

    public void start() {
        running = true;
        surfaceView.setVisibility(View.VISIBLE);
        playAnimation();
    }

    protected void postFinish() {
        // Defers stop to the view's message queue, so it runs on the UI thread after the current
        // call returns.
        surfaceView.post(new Runnable() {
            @Override
            public void run() {
                stop();
            }
        });
    }

    protected int msToFrames(int ms) {
        // Assumes a fixed 24 frames per second and truncates: 500 ms gives 12 frames, and 30 ms
        // gives 0.
        return (int) ((ms / 1000f) * 24);
    }

    protected abstract void playAnimation();

    public void setEndListener(OnFinishListener endListener) {
        this.endListener = endListener;
    }

    @TargetApi(11)
    public void stop() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        surfaceView.reset();
        surfaceView.setVisibility(View.GONE);
        running = false;
        host.fire();
        if (endListener != null)
            endListener.onFinish();
    }

    protected SlideTween onComplete(Sprite target) {
        return new SlideTween(target, target.getOriginX(), target.getOriginY(), target.getOriginX(), target.getOriginY() - target.getHeight2());
    }

    protected SlideTween createSlideToCenter(Sprite target) {
        // Keeps the origin Y and centres the sprite's getWidth2 span horizontally.
        float x = (screenWidth - target.getWidth2()) / 2;
        return new SlideTween(target, target.getOriginX(), target.getOriginY(), x, target.getOriginY());
    }

    protected BaseTween createFadeIn(Sprite target) {
        // Runs scale 0 to 1 and alpha 0 to 255 in parallel over 12 frames, which is half a second
        // at msToFrames' rate.
        TranslateTween translate = new TranslateTween(target, 0, 1);
        AlphaTween alpha = new AlphaTween(target, 0, 255);

        TweenSet tweenSet = new TweenSet();
        translate.setFrames(12);
        alpha.setFrames(12);
        tweenSet.addParallel(translate, alpha);
        return tweenSet;
    }

    protected BaseTween createFadeOut(Sprite target) {
        TranslateTween translate = new TranslateTween(target, 1, 0);
        AlphaTween alpha = new AlphaTween(target, 255, 0);

        TweenSet tweenSet = new TweenSet();
        translate.setFrames(12);
        alpha.setFrames(12);
        tweenSet.addParallel(translate, alpha);
        return tweenSet;
    }

    public interface OnFinishListener {

        void onFinish();
    }
}
