/*
 * Plays the glass-shoe gift: a shoe slides in from above and pulses, then four stars fade in on it
 * and twinkle for two seconds, and finally everything fades out. playAnimation starts the first
 * tween set, and onComplete works as a state machine. Each completion in states 0 to 2 advances
 * state by one and starts the next stage, while the completion in state 3 finishes the gift. A
 * tween only moves the sequence on if this object is its listener. rootSprite and frames are
 * shared across the stages.
 */
package com.didi.live.ui.view.giftanimation;

import android.app.Activity;
import android.graphics.Rect;
import android.view.animation.DecelerateInterpolator;

import com.didi.live.surface_animation.base.FrameSprite;
import com.didi.live.surface_animation.base.SpriteGroup;
import com.didi.live.surface_animation.tween.BaseTween;
import com.didi.live.surface_animation.tween.DelayTween;
import com.didi.live.surface_animation.tween.ScaleTween;
import com.didi.live.surface_animation.tween.SlideTween;
import com.didi.live.surface_animation.tween.TweenListener;
import com.didi.live.surface_animation.tween.TweenSet;
import com.didi.live.surface_animation.tween.ValueListener;
import com.didi.live.surface_animation.tween.ValueTween;
import com.didi.live.surface_animation.tween.GiftAnimation;
import com.didi.live.ui.view.giftanimation.effect.GiftEffectPaths;

public class ShoeGiftAnimation extends GiftAnimation implements TweenListener {

    private static final String shoeImagePath =
            GiftEffectPaths.glassShoesDir() + "icon_gift_shoes.png";

    /**
     * Parallel tables indexed by star: position as a fraction of the shoe's width and height,
     * scale, and alpha at the start and end of each twinkle.
     */
    private static final float[] xRatios = new float[4];
    private static final float[] yRatios = new float[4];
    private static final float[] angles = new float[4];
    private static final float[] scales = new float[4];
    private static final float[] startOffsets = new float[4];
    private static final float[] endOffsets = new float[4];

    static {
        xRatios[0] = 0.76363635f;
        xRatios[1] = 0.6318182f;
        xRatios[2] = 0.45454547f;
        xRatios[3] = 0.11818182f;

        yRatios[0] = 0.5642458f;
        yRatios[1] = 0.5865922f;
        yRatios[2] = 0.87150836f;
        yRatios[3] = 0.5698324f;

        angles[0] = 30;
        angles[1] = 5;
        angles[2] = 20;
        angles[3] = 0;

        scales[0] = 0.55f;
        scales[1] = 0.18f;
        scales[2] = 0.3f;
        scales[3] = 0.35f;

        // startOffsets are the 0..255 alphas reached by the fade-in; endOffsets are what each
        // twinkle cycle heads toward, and they truncate to 1 or 0.
        startOffsets[0] = 153f;
        startOffsets[1] = 229.5f;
        startOffsets[2] = 229.5f;
        startOffsets[3] = 153f;

        endOffsets[0] = 1f;
        endOffsets[1] = 0.6f;
        endOffsets[2] = 0.6f;
        endOffsets[3] = 1f;

    }

    /**
     * 0 is slide and pulse, 1 is star fade-in, 2 is twinkle with delay, 3 is fade-out; only
     * onComplete changes it.
     */
    private int state = 0;
    /**
     * root sprite holding the shoe and the decoration sprites added to it
     */
    private SpriteGroup rootSprite;
    /**
     * Star sprites in the same order as the static tables; null until the state 0 completion.
     */
    private FrameSprite[] frames;

    public ShoeGiftAnimation(Activity activity) {
        super(activity, BitmapCache.getInstance());
    }

    @Override
    protected void playAnimation() {
        Rect bounds = getBounds();

        rootSprite = new SpriteGroup();
        FrameSprite shoe = new FrameSprite();
        shoe.addFramePath(shoeImagePath);
        rootSprite.addSprite(shoe);
        // The group takes the shoe's size, which the star ratios in onComplete are measured
        // against.
        rootSprite.setWidth(shoe.getWidth2());
        rootSprite.setHeight(shoe.getHeight2());

        // Origin starts half a width left of x = 0 and one full height above bounds.top.
        int startX = -rootSprite.getWidth2() / 2;
        int startY = bounds.top - rootSprite.getHeight2();
        rootSprite.setOriginX(startX);
        rootSprite.setOriginY(startY);

        SlideTween slideTween = createSlideToCenter(rootSprite);
        slideTween.setFrames(msToFrames(500));

        ScaleTween scaleTween = new ScaleTween(rootSprite, 0, 30, rootSprite.getWidth2(),
                rootSprite.getHeight2());
        scaleTween.setFrames(8);
        // The pulse lasts 8 frames and is repeated once.
        scaleTween.setRepeat(1);
        scaleTween.setInterpolator(new DecelerateInterpolator());

        // Slide and pulse run one after the other; the set's completion is what enters onComplete
        // in state 0.
        TweenSet tweenSet = new TweenSet();
        tweenSet.addSequence(slideTween,
                scaleTween);
        tweenSet.setListener(this);

        surfaceView.addSprites(rootSprite);
        surfaceView.setSurfaceAnimation(tweenSet);
        surfaceView.resume();
    }

    @Override
    public void onComplete(BaseTween tween) {
        switch (state) {
            case 0:
                state = 1;
                // arrived at center, start effect
                frames = new FrameSprite[4];
                for (int i = 0; i < 4; i++) {
                    FrameSprite star = new FrameSprite();
                    star.addFramePath(GiftEffectPaths.starIconPath());
                    star.setOriginX((int) (rootSprite.getWidth2() * xRatios[i])
                            - star.getWidth2() / 2);
                    star.setOriginY((int) (rootSprite.getHeight2() * yRatios[i])
                            - star.getHeight2() / 2);
                    star.setScaleX(scales[i]);
                    star.setScaleY(scales[i]);
                    // Stars start hidden, and the fade tween below raises their alpha.
                    star.setAlpha(0);
                    rootSprite.addSprite(star);

                    frames[i] = star;
                }
                ValueTween alphaTween = new ValueTween(0, 1);
                alphaTween.setListener(new ValueListener() {
                    @Override
                    public void onValueChanged(ValueTween tween) {
                        if (frames == null) {
                            return;
                        }
                        for (int i = 0; i < frames.length; i++) {
                            // Alpha ramps from 0 to startOffsets; for example, star 1 ends at
                            // (int) 229.5 = 229.
                            frames[i].setAlpha((int) (startOffsets[i] * tween.getValue()));
                        }
                    }
                });
                alphaTween.setFrames(msToFrames(250));
                // Passing this routes the fade's end into case 1.
                alphaTween.setListener(this);
                surfaceView.addAnimations(alphaTween);
                break;
            case 1:
                state = 2;
                // Each twinkle cycle moves alpha from startOffsets toward endOffsets: star 0 at
                // value 0.5 gets (int)(153 + (1 - 153) × 0.5) = 77.
                ValueTween twinkle = new ValueTween(0, 1);
                twinkle.setListener(new ValueListener() {
                    @Override
                    public void onValueChanged(ValueTween tween) {
                        for (int i = 0; i < frames.length; i++) {
                            frames[i].setAlpha((int) (startOffsets[i] + (endOffsets[i] -
                                    startOffsets[i]) * tween.getValue()));
                        }
                    }
                });
                twinkle.setFrames(12);
                // A repeat of -1 with no completion listener means twinkle never advances state;
                // the delay tween's completion moves on to case 2.
                twinkle.setRepeat(-1);

                //delay until effect complete
                DelayTween delayTween = new DelayTween();
                delayTween.setFrames(msToFrames(2000));
                delayTween.setListener(this);
                surfaceView.addAnimations(twinkle, delayTween);
                break;
            case 2:
                state = 3;
                // The fade-out is built on the root group, which holds both the shoe and the
                // stars.
                BaseTween fadeOut = createFadeOut(rootSprite);
                fadeOut.setListener(this);

                surfaceView.setSurfaceAnimation(fadeOut);
                break;
            case 3:
                // The fade-out's completion ends the gift; state stays 3.
                postFinish();
                break;
        }

    }
}
