/*
 * Plays a ring gift effect: the ring slides in over a gradient effect, then 24 star sparks fade in
 * on it and twinkle for two seconds. After that the whole ring group fades out. playAnimation
 * builds the ring group and starts the first tween. onComplete, shared by the tweens given this
 * listener, advances the state field through 0, 1, 3 and 4, and each stage queues the next tween.
 * The spark tables at the end are index-aligned per spark and are read only when the sparks are
 * built and animated.
 */
package com.didi.live.ui.view.giftanimation;

import android.app.Activity;
import android.graphics.Rect;

import com.didi.live.YzApplication;
import com.didi.live.surface_animation.base.FrameSprite;
import com.didi.live.surface_animation.base.GradientEffect;
import com.didi.live.surface_animation.base.SpriteGroup;
import com.didi.live.surface_animation.tween.BaseTween;
import com.didi.live.surface_animation.tween.DelayTween;
import com.didi.live.surface_animation.tween.GiftAnimation;
import com.didi.live.surface_animation.tween.SlideTween;
import com.didi.live.surface_animation.tween.TweenListener;
import com.didi.live.surface_animation.tween.ValueListener;
import com.didi.live.surface_animation.tween.ValueTween;
import com.didi.live.ui.view.giftanimation.effect.GiftEffectPaths;
import com.didi.live.util.Logger;
import com.didi.live.util.ScreenUtils;

/**
 * 戒指礼物动画
 */
public class RingGiftAnimation extends GiftAnimation implements TweenListener {


    private static final String RING_IMAGE = GiftEffectPaths.ringsDir() + "icon_gift_ring.png";

    /**
     * Holds the ring image and, from state 0 on, every spark sprite, so the gradient effect and
     * the final fade apply to both.
     */
    private SpriteGroup ringGroup;

    /**
     * Stage counter read by onComplete. It goes 0 → 1 → 3 → 4, and no case handles 2.
     */
    private int state = 0;
    /**
     * Null until the first onComplete; both value listeners check for null before touching it.
     */
    private FrameSprite[] sparkSprites;

    public RingGiftAnimation(Activity activity) {
        super(activity, BitmapCache.getInstance());
    }

    @Override
    protected void playAnimation() {

        // The ring is centred horizontally with its top at the vertical centre of the bounds.
        Rect bounds = getBounds();
        ringGroup = new SpriteGroup();
        FrameSprite ringSprite = new FrameSprite();
        ringSprite.addFramePath(RING_IMAGE);
        ringGroup.addSprite(ringSprite);
        ringGroup.setWidth(ringSprite.getWidth2());
        ringGroup.setHeight(ringSprite.getHeight2());
        int targetX = (screenWidth - ringGroup.getWidth2()) / 2;
        int targetY = bounds.centerY();
        ringGroup.setOriginX(targetX);
        ringGroup.setOriginY(targetY);

        // The gradient effect spans the full screen size and is shifted upward by the bounds
        // height.
        GradientEffect effect = new GradientEffect(ringGroup, ScreenUtils.getScreenWidth(YzApplication.context), ScreenUtils.getScreenHeight(YzApplication.context));
        effect.setOffset(-bounds.height());
        ringGroup.setEffect(effect);
        // createSlideToCenter comes from the base class. Its duration is then fixed at 72 frames
        // rather than converted from milliseconds, so the real time depends on the frame rate.
        SlideTween tween = createSlideToCenter(ringGroup);
        tween.setFrames(72);
        tween.setListener(this);

        surfaceView.addSprites(ringGroup);
        // The slide and the final fade go through setSurfaceAnimation, while the spark tweens are
        // added with addAnimations.
        surfaceView.setSurfaceAnimation(tween);
        surfaceView.resume();
    }

    @Override
    public void onComplete(BaseTween baseTween) {
        switch (state) {
            case 0:
                Logger.debug("STATE_APPEAR");
                state = 1;
                sparkSprites = new FrameSprite[24];
                int width = ringGroup.getWidth2();
                int height = ringGroup.getHeight2();
                FrameSprite sprite;
                for (int i = 0; i < 24; i++) {
                    sprite = new FrameSprite();
                    sprite.addFramePath(GiftEffectPaths.starIconPath());
                    // Spark centres are placed in the ring group's own width and height. For
                    // example, width 222, ratio 0.5 and a 20-wide star give 111 - 10 = 101.
                    sprite.setOriginX(width * sparkXRatios[i] - sprite.getWidth2() / 2);
                    sprite.setOriginY(height * sparkYRatios[i] - sprite.getHeight2() / 2);
                    sprite.setScaleX(sparkScales[i]);
                    sprite.setScaleY(sparkScales[i]);
                    sprite.setRotation(sparkRotations[i]);
                    // Alpha starts at 0, so the sparks stay invisible until the fade-in runs.
                    sprite.setAlpha(0);
                    sparkSprites[i] = sprite;
                    ringGroup.addSprite(sprite);
                }
                // Fade-in: over 250 ms the value goes from 0 to 1, and each spark's alpha is its
                // start alpha times that value. For example, 153 × 0.5 truncates to 76.
                ValueTween tween = new ValueTween(0, 1);
                tween.setListener(new ValueListener() {
                    @Override
                    public void onValueChanged(ValueTween tween) {
                        if (sparkSprites != null) {
                            for (int i = 0; i < sparkSprites.length; i++) {
                                int alpha = (int) (sparkStartAlpha[i] * tween.getValue());
                                sparkSprites[i].setAlpha(alpha);
                            }
                        }
                    }
                });
                tween.setFrames(msToFrames(250));
                // Registers this instance for completion, so case 1 runs after the fade-in.
                tween.setListener(this);

                surfaceView.addAnimations(tween);
                break;

            case 1:
                // Jumps from 1 straight to 3.
                state = 3;
                if (sparkSprites != null) {
                    // Twinkle: each spark's alpha moves linearly from its start alpha to its end
                    // alpha. For example, start 255 and end 153 at value 0.5 give 255 - 51 = 204.
                    // The tween is set to repeat with count -1.
                    ValueTween tween1 = new ValueTween(0f, 1f);
                    tween1.setListener(new ValueListener() {
                        @Override
                        public void onValueChanged(ValueTween tween) {

                            if (sparkSprites != null) {
                                int alpha;
                                for (int i = 0; i < sparkSprites.length; i++) {
                                    alpha = (int) (sparkStartAlpha[i] + (sparkEndAlpha[i] - sparkStartAlpha[i]) * tween.getValue());
                                    sparkSprites[i].setAlpha(alpha);
                                }
                            }
                        }
                    });
                    tween1.setFrames(msToFrames(250));
                    tween1.setRepeat(-1);

                    tween1.setListener(this);
                    // This 2000 ms delay starts together with the twinkle and leads to the
                    // fade-out stage.
                    DelayTween tween2 = new DelayTween();
                    tween2.setFrames(msToFrames(2000));
                    tween2.setListener(this);

                    surfaceView.addAnimations(tween1, tween2);
                }
                break;

            case 3:
                state = 4;
                // Fades the whole ring group, sparks included; its completion leads to case 4.
                BaseTween ft = createFadeOut(ringGroup);
                ft.setListener(this);
                surfaceView.setSurfaceAnimation(ft);
                break;

            case 4:
                // Last stage: lets the base class finish the gift.
                postFinish();
                break;
        }
    }

    /**
     * Per-spark tables, each 24 long to match the loop in onComplete. They hold centre position as
     * fractions of ring-group width and height, uniform scale, alpha at the start and end of the
     * twinkle (0–255), and rotation.
     */
    private static final float[] sparkXRatios = new float[24];
    private static final float[] sparkYRatios = new float[24];
    private static final float[] sparkScales = new float[24];
    private static final float[] sparkStartAlpha = new float[24];
    private static final float[] sparkEndAlpha = new float[24];
    private static final float[] sparkRotations = new float[24];

    static {
        sparkXRatios[0] = 0.6846847f;
        sparkXRatios[1] = 0.5563063f;
        sparkXRatios[2] = 0.27702704f;
        sparkXRatios[3] = 0.18693693f;
        sparkXRatios[4] = 0.2545045f;
        sparkXRatios[5] = 0.4436937f;
        sparkXRatios[6] = 0.39414415f;
        sparkXRatios[7] = 0.7274775f;
        sparkXRatios[8] = 0.8400901f;
        sparkXRatios[9] = 0.8693694f;
        sparkXRatios[10] = 0.117117114f;
        sparkXRatios[11] = 0.045045044f;
        sparkXRatios[12] = 0.15765765f;
        sparkXRatios[13] = 0.45045045f;
        sparkXRatios[14] = 0.518018f;
        sparkXRatios[15] = 0.6171171f;
        sparkXRatios[16] = 0.527027f;
        sparkXRatios[17] = 0.48423424f;
        sparkXRatios[18] = 0.6081081f;
        sparkXRatios[19] = 0.6058559f;
        sparkXRatios[20] = 0.6216216f;
        sparkXRatios[21] = 0.509009f;
        sparkXRatios[22] = 0.8108108f;
        sparkXRatios[23] = 0.9572072f;
        sparkYRatios[0] = 0.19018404f;
        sparkYRatios[1] = 0.118609406f;
        sparkYRatios[2] = 0.30674848f;
        sparkYRatios[3] = 0.48466256f;
        sparkYRatios[4] = 0.51329243f;
        sparkYRatios[5] = 0.4151329f;
        sparkYRatios[6] = 0.67484665f;
        sparkYRatios[7] = 0.58691204f;
        sparkYRatios[8] = 0.40695298f;
        sparkYRatios[9] = 0.31697342f;
        sparkYRatios[10] = 0.29038855f;
        sparkYRatios[11] = 0.36196318f;
        sparkYRatios[12] = 0.7034765f;
        sparkYRatios[13] = 0.797546f;
        sparkYRatios[14] = 0.72392637f;
        sparkYRatios[15] = 0.72597134f;
        sparkYRatios[16] = 0.6728016f;
        sparkYRatios[17] = 0.5378323f;
        sparkYRatios[18] = 0.41308793f;
        sparkYRatios[19] = 0.43762782f;
        sparkYRatios[20] = 0.49284253f;
        sparkYRatios[21] = 0.5153374f;
        sparkYRatios[22] = 0.58486706f;
        sparkYRatios[23] = 0.4192229f;
        sparkScales[0] = 1f;
        sparkScales[1] = 0.6f;
        sparkScales[2] = 0.45f;
        sparkScales[3] = 0.73f;
        sparkScales[4] = 0.78f;
        sparkScales[5] = 0.35f;
        sparkScales[6] = 0.25f;
        sparkScales[7] = 0.75f;
        sparkScales[8] = 0.4f;
        sparkScales[9] = 0.2f;
        sparkScales[10] = 0.15f;
        sparkScales[11] = 0.15f;
        sparkScales[12] = 0.1f;
        sparkScales[13] = 0.16f;
        sparkScales[14] = 0.13f;
        sparkScales[15] = 0.13f;
        sparkScales[16] = 0.1f;
        sparkScales[17] = 0.2f;
        sparkScales[18] = 0.15f;
        sparkScales[19] = 0.1f;
        sparkScales[20] = 0.13f;
        sparkScales[21] = 0.13f;
        sparkScales[22] = 0.15f;
        sparkScales[23] = 0.1f;

        // Each spark's start and end alpha are 255 and 153 in one order or the other, so during
        // the twinkle some sparks dim while the rest brighten.
        sparkStartAlpha[0] = 255;
        sparkStartAlpha[1] = 153;
        sparkStartAlpha[2] = 255;
        sparkStartAlpha[3] = 153;
        sparkStartAlpha[4] = 255;
        sparkStartAlpha[5] = 255;
        sparkStartAlpha[6] = 153;
        sparkStartAlpha[7] = 255;
        sparkStartAlpha[8] = 153;
        sparkStartAlpha[9] = 255;
        sparkStartAlpha[10] = 255;
        sparkStartAlpha[11] = 153;
        sparkStartAlpha[12] = 255;
        sparkStartAlpha[13] = 153;
        sparkStartAlpha[14] = 255;
        sparkStartAlpha[15] = 153;
        sparkStartAlpha[16] = 153;
        sparkStartAlpha[17] = 255;
        sparkStartAlpha[18] = 255;
        sparkStartAlpha[19] = 153;
        sparkStartAlpha[20] = 153;
        sparkStartAlpha[21] = 255;
        sparkStartAlpha[22] = 153;
        sparkStartAlpha[23] = 255;
        sparkEndAlpha[0] = 153;
        sparkEndAlpha[1] = 255;
        sparkEndAlpha[2] = 153;
        sparkEndAlpha[3] = 255;
        sparkEndAlpha[4] = 153;
        sparkEndAlpha[5] = 153;
        sparkEndAlpha[6] = 255;
        sparkEndAlpha[7] = 153;
        sparkEndAlpha[8] = 255;
        sparkEndAlpha[9] = 153;
        sparkEndAlpha[10] = 153;
        sparkEndAlpha[11] = 255;
        sparkEndAlpha[12] = 153;
        sparkEndAlpha[13] = 255;
        sparkEndAlpha[14] = 153;
        sparkEndAlpha[15] = 255;
        sparkEndAlpha[16] = 255;
        sparkEndAlpha[17] = 153;
        sparkEndAlpha[18] = 153;
        sparkEndAlpha[19] = 255;
        sparkEndAlpha[20] = 255;
        sparkEndAlpha[21] = 153;
        sparkEndAlpha[22] = 255;
        sparkEndAlpha[23] = 153;
        sparkRotations[0] = 0;
        sparkRotations[1] = 35;
        sparkRotations[2] = 28;
        sparkRotations[3] = 38;
        sparkRotations[4] = 30;
        sparkRotations[5] = 3;
        sparkRotations[6] = 75;
        sparkRotations[7] = 25;
        sparkRotations[8] = 80;
        sparkRotations[9] = 5;
        sparkRotations[10] = 38;
        sparkRotations[11] = 40;
        sparkRotations[12] = 20;
        sparkRotations[13] = 30;
        sparkRotations[14] = 28;
        sparkRotations[15] = 20;
        sparkRotations[16] = 25;
        sparkRotations[17] = 5;
        sparkRotations[18] = 35;
        sparkRotations[19] = 25;
        sparkRotations[20] = 20;
        sparkRotations[21] = 20;
        sparkRotations[22] = 30;
        sparkRotations[23] = 40;
    }
}
