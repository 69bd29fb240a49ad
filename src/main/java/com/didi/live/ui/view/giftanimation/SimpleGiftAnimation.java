/*
 * Plays a single GiftFrameSprite gift. The sprite starts half off the left edge, above the bounds,
 * and slides to the center over 500 ms. From there, tween completions and sprite frame callbacks
 * take turns driving it through two frame modes with delays, a fade-out and postFinish. Phase
 * values run 0, then 2, then 1, then 4, each set by the step before. So the completion of the 750
 * ms delay lands on case 2, and the completion of the 1500 ms delay lands on case 1.
 */
package com.didi.live.ui.view.giftanimation;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;

import com.didi.live.YzApplication;
import com.didi.live.surface_animation.base.Sprite;
import com.didi.live.surface_animation.tween.BaseTween;
import com.didi.live.surface_animation.tween.DelayTween;
import com.didi.live.surface_animation.tween.GiftAnimation;
import com.didi.live.surface_animation.tween.SlideTween;
import com.didi.live.surface_animation.tween.TweenListener;
import com.didi.live.ui.view.giftanimation.frame.GiftFrameSprite;
import com.didi.live.surface_animation.util.DimensionUtil;
import com.didi.live.util.Logger;

public class SimpleGiftAnimation extends GiftAnimation implements TweenListener, Sprite.FrameListener {

    private int phase = 0;
    private GiftFrameSprite giftView;

    public SimpleGiftAnimation(Activity activity){
        super(activity, BitmapCache.getInstance());
    }

    @Override
    protected void playAnimation() {
        Rect rect = getBounds();
        giftView = new GiftFrameSprite();
        surfaceView.setVisibility(View.VISIBLE);

        // Half the sprite width off the left edge: width2 300 gives drawX -150. drawY puts its
        // bottom 40 dp above the bounds top.
        int drawX = -giftView.getWidth2()/2;
        int drawY = rect.top - giftView.getHeight2() -
                DimensionUtil.dpToPx(YzApplication.context,40);

        giftView.setOriginX(drawX);
        giftView.setOriginY(drawY);

        SlideTween tween = createSlideToCenter(giftView);
        tween.setFrames(msToFrames(500));
        tween.setListener(this);
        surfaceView.addSprites(giftView);
        surfaceView.setSurfaceAnimation(tween);
        surfaceView.resume();
    }

    /**
     * Frame 2 schedules the 750 ms delay and frame 4 the 1500 ms delay. The listener is removed on
     * each match, so later frames do nothing until onComplete attaches it again.
     */
    @Override
    public void onFrameChanged(int index) {
        Logger.warn("onComplete回调");
        if (index == 2) {
            giftView.setFrameListener(null);
            DelayTween tween = new DelayTween();
            tween.setFrames(msToFrames(750));
            tween.setListener(this);
            surfaceView.setSurfaceAnimation(tween);
        } else if (index == 4) {
            giftView.setFrameListener(null);
            DelayTween tween = new DelayTween();
            tween.setFrames(msToFrames(1500));
            tween.setListener(this);
            surfaceView.setSurfaceAnimation(tween);
        }
    }

    @Override
    public void onComplete(BaseTween baseAnimation) {
        // After the slide, mode 1 runs until frame 2. After the first delay, mode 3 runs until
        // frame 4. After the second delay the sprite fades out, and the fade's completion calls
        // postFinish.
        switch (phase) {
            case 0:
                phase = 2;
                giftView.setMode(1);
                giftView.setFrameListener(this);
                break;
            case 1:
                phase = 4;
                BaseTween tween = createFadeOut(giftView);
                tween.setListener(this);
                surfaceView.setSurfaceAnimation(tween);
                break;
            case 2:
                phase = 1;
                giftView.setFrameListener(this);
                giftView.setMode(3);
                break;
            case 4:
                postFinish();
                break;
        }
    }
}
