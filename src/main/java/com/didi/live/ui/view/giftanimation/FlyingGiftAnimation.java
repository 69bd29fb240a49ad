/*
 * Plays a cupid gift on the shared surface view. The cupid fades in, flies to the right edge while
 * its scale steps up, and hovers while drawing its bow. It then fires a separate arrow sprite
 * toward the top-left, runs a heart particle emitter for 5000 ms worth of frames, and slides off
 * the top before calling postFinish. playAnimation builds the sprite and the first tween. Every
 * later stage is chained from onComplete, which reads and advances phase. Only tweens or sets that
 * have this object as listener move the phase on; the wing flap, the hover and the bow-relax
 * tweens run alongside without driving it.
 */
package com.didi.live.ui.view.giftanimation;

import android.app.Activity;
import android.graphics.Rect;

import com.didi.live.YzApplication;
import com.didi.live.surface_animation.base.FrameSprite;
import com.didi.live.surface_animation.base.GradientEffect;
import com.didi.live.surface_animation.base.SpriteEffect;
import com.didi.live.surface_animation.tween.AlphaTween;
import com.didi.live.surface_animation.tween.BaseTween;
import com.didi.live.surface_animation.tween.DelayTween;
import com.didi.live.surface_animation.tween.GiftAnimation;
import com.didi.live.surface_animation.tween.SlideTween;
import com.didi.live.surface_animation.tween.TranslateTween;
import com.didi.live.surface_animation.tween.TweenListener;
import com.didi.live.surface_animation.tween.TweenSet;
import com.didi.live.surface_animation.tween.ValueListener;
import com.didi.live.surface_animation.tween.ValueTween;
import com.didi.live.ui.view.giftanimation.cupid.CupidGroup;
import com.didi.live.surface_animation.util.DimensionUtil;
import com.didi.live.util.ScreenUtils;

public class FlyingGiftAnimation extends GiftAnimation implements TweenListener {

    /**
     * Stage counter read by onComplete. Each case writes the next value before scheduling its
     * tween, so the next completion lands on the following case, from 0 through 6.
     */
    private int phase = 0;

    private CupidGroup giftView;

    private FrameSprite arrowSprite;

    /**
     * Status bar height plus 8 dp, in pixels. It is the target y of the arrow flight, and with 35
     * dp more, the target y of the flight to the right edge.
     */
    private int bottomMargin;

    /**
     * Created and installed on the surface in phase 4, then paused in phase 5.
     */
    private HeartEmitter particleGenerator;

    public FlyingGiftAnimation(Activity activity) {
        super(activity, BitmapCache.getInstance());
        bottomMargin = ScreenUtils.getStatusBarHeight(YzApplication.context)+DimensionUtil.dpToPx(YzApplication.context,8);
    }

    /**
     * Centers the cupid horizontally at the top of the bounds, at 0.75 scale. For example,
     * screenWidth 1080 and width2 400 give originX 340.
     */
    private void setupGift() {
        Rect rect = getBounds();
        giftView = new CupidGroup();

        giftView.setOriginX((screenWidth-giftView.getWidth2())/2);
        giftView.setOriginY(rect.top);

        giftView.setScaleX(0.75f);
        giftView.setScaleY(0.75f);
        // Runs every 8 frames and repeats forever (-1). It has no listener, so it never advances
        // phase.
        TranslateTween tween = new TranslateTween(giftView.getWing(), 1.0f,1.0f,0.7f,1.0f);
        tween.setFrames(8);
        tween.setRepeat(-1);
        surfaceView.addAnimations(tween);
    }

    /**
     * setupGift must run first because every later step uses giftView. The 18-frame fade-in
     * reports to this object, so its completion enters phase 0.
     */
    @Override
    protected void playAnimation() {
        setupGift();
        BaseTween tween = createFadeIn(giftView);
        tween.setFrames(18);
        tween.setListener(this);

        GradientEffect effect = new GradientEffect(giftView,screenWidth,screenHeight);
        // Offsets the gradient by the negative bounds height; phase 0 removes the effect again.
        effect.setOffset(-getBounds().height());
        giftView.setEffect(effect);

        surfaceView.addSprites(giftView);
        surfaceView.addAnimations(tween);
        // Resumed only after the sprite and tween are registered, so drawing starts with both in
        // place.
        surfaceView.resume();
    }

    @Override
    public void onComplete(BaseTween baseAnimation) {
        switch (phase) {
            case 0:
                phase = 1;
                // Drops the gradient effect and waits 10 frames before the flight.
                giftView.setEffect((SpriteEffect)null);
                DelayTween delayTween = new DelayTween();
                delayTween.setFrames(10);
                delayTween.setListener(this);
                surfaceView.addAnimations(delayTween);
                break;
            case 1:
                phase = 2;
                // Flies from the current draw position to x = screenWidth - width2 (flush with the
                // right edge) and y = bottomMargin + 35 dp, over 12 frames.
                SlideTween tween = new SlideTween(
                        giftView, giftView.getDrawX(), giftView.getDrawY(), screenWidth-giftView.getWidth2(), bottomMargin+DimensionUtil.dpToPx(35));
                // The five value pairs chain end to start: from 0.75, the scale set in setupGift,
                // through 0.8, 0.7, 0.85 and 0.8, ending at 1.0.
                TranslateTween translateTween0 = new TranslateTween(giftView, 0.75f, 0.8f);
                TranslateTween translateTween1 = new TranslateTween(giftView, 0.8f, 0.7f);
                TranslateTween translateTween2 = new TranslateTween(giftView, 0.7f, 0.85f);
                TranslateTween translateTween3 = new TranslateTween(giftView, 0.85f, 0.8f);
                TranslateTween translateTween4 = new TranslateTween(giftView, 0.8f, 1.0f);
                tween.setFrames(12);
                translateTween0.setFrames(3);
                translateTween1.setFrames(4);
                translateTween2.setFrames(3);
                translateTween3.setFrames(4);
                translateTween4.setFrames(3);
                TweenSet tweenSet = new TweenSet();
                tweenSet.addSequence(tween, translateTween0, translateTween1, translateTween2, translateTween3, translateTween4);
                // The listener sits on the set rather than on any member, so phase advances once
                // the set completes.
                tweenSet.setListener(this);
                surfaceView.addAnimations(tweenSet);
                break;
            case 2:
                phase = 3;
                // Hover: a slide between the current y and 20 dp lower, 12 frames, repeating
                // forever with no listener.
                SlideTween tween1 = new SlideTween(giftView,
                        giftView.getDrawX(), giftView.getDrawY(),
                        giftView.getDrawX(), giftView.getDrawY()+DimensionUtil.dpToPx(YzApplication.context,20));
                tween1.setRepeat(-1);
                tween1.setFrames(12);
                // Feeds -40 to -50 into aimBow(value, true) over 20 frames, followed by a 10-frame
                // delay; the set's completion starts phase 3.
                ValueTween valueTween = new ValueTween(-40,-50);
                valueTween.setFrames(20);
                valueTween.setListener(new ValueListener() {
                    @Override
                    public void onValueChanged(ValueTween animation) {
                        giftView.aimBow(animation.getValue(), true);
                    }
                });
                DelayTween delayTween1 = new DelayTween();
                delayTween1.setFrames(10);
                TweenSet tweenSet1 = new TweenSet();
                tweenSet1.addSequence(valueTween, delayTween1);
                tweenSet1.setListener(this);
                surfaceView.addAnimations(tween1);
                surfaceView.addAnimations(tweenSet1);
                break;
            case 3:
                phase = 4;
                // The arrow's absolute position is the sum of the arrow, group and gift draw
                // offsets on each axis.
                arrowSprite = new FrameSprite(giftView.getArrow().getDrawX()+giftView.getGroup().getDrawX()+giftView.getDrawX(),
                        giftView.getDrawY()+giftView.getGroup().getDrawY()+giftView.getArrow().getDrawY());
                arrowSprite.setRotation(30);
                // The pivot and center are the group's pivot and center minus the arrow offset, so
                // the 30-degree rotation is taken around the group's pivot in the arrow's own
                // coordinates.
                arrowSprite.setPivotX((int) (giftView.getGroup().getPivotX() + (0 - giftView.getArrow().getDrawX())));
                arrowSprite.setCenterY((int) (giftView.getGroup().getCenterY() + (0 - giftView.getArrow().getDrawY())));
                arrowSprite.addFramePath("gift_effect/cupid/icon_cupid_arrow.png");
                // Flies in 3 frames to (8 dp, bottomMargin), then fades to alpha 0 over 5 frames;
                // this set drives phase 4.
                SlideTween tween2 = new SlideTween(arrowSprite,
                        arrowSprite.getDrawX(), arrowSprite.getDrawY(), DimensionUtil.dpToPx(8), bottomMargin);
                tween2.setFrames(3);
                AlphaTween alphaTween = new AlphaTween(arrowSprite, arrowSprite.getAlpha(), 0);
                alphaTween.setFrames(5);
                TweenSet tweenSet2 = new TweenSet();
                tweenSet2.addSequence(tween2, alphaTween);
                tweenSet2.setListener(this);
                // Relaxes the bow from -50 to 0 over 2 frames with aimBow(value, false). It has no
                // listener, so it runs alongside the arrow flight without affecting phase.
                ValueTween valueTween1 = new ValueTween(-50,0);
                valueTween1.setListener(new ValueListener() {
                    @Override
                    public void onValueChanged(ValueTween animation) {
                        giftView.aimBow(animation.getValue(), false);
                    }
                });
                valueTween1.setFrames(2);
                // Called before the standalone arrow sprite is added to the surface.
                giftView.releaseArrow();
                surfaceView.addSprites(arrowSprite);
                surfaceView.addAnimations(tweenSet2);
                surfaceView.addAnimations(valueTween1);
                break;
            case 4:
                phase = 5;
                // Removes the arrow, then installs hearts for msToFrames(5000) frames.
                surfaceView.removeSprites(arrowSprite);
                particleGenerator = new HeartEmitter(screenWidth, screenHeight);
                surfaceView.setParticalesGenerator(particleGenerator);
                DelayTween delayTween2 = new DelayTween();
                delayTween2.setFrames(msToFrames(5000));
                delayTween2.setListener(this);
                surfaceView.addAnimations(delayTween2);
                break;
            case 5:
                phase = 6;
                particleGenerator.setPaused(true);
                // Ends at y = -height2, the gift's full height above the top edge, after 12
                // frames.
                SlideTween tween3 = new SlideTween(
                        giftView, giftView.getDrawX(), giftView.getDrawY(), giftView.getDrawX(), -giftView.getHeight2());
                tween3.setFrames(12);
                tween3.setListener(this);
                surfaceView.addAnimations(tween3);
                break;
            case 6:
                // Final stage: hands control back through postFinish.
                postFinish();
                break;
        }
    }
}
