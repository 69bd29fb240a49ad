/*
 * Plays a roast-pig gift effect on the surface view. A plate drops from above the screen, and
 * three sets of garnish sprites and then the raw pig fall onto it one after another. A fire strip
 * then burns beneath the plate, the pig switches to its cooked image with a looping glow, and
 * everything fades out. playAnimation places every sprite above the visible area and queues one
 * tween tree built by dimenToPixels. The class is its own TweenListener: onComplete walks the
 * state field from 0 to 3, and each stage queues the tween whose completion calls back into the
 * next one.
 */
package com.didi.live.ui.view.giftanimation;

import android.app.Activity;
import android.graphics.Rect;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

import com.didi.live.ui.view.giftanimation.effect.GiftEffectPaths;
import com.didi.live.surface_animation.base.FrameSprite;
import com.didi.live.surface_animation.base.Sprite;
import com.didi.live.surface_animation.base.SpriteGroup;
import com.didi.live.surface_animation.tween.BaseTween;
import com.didi.live.surface_animation.tween.DelayTween;
import com.didi.live.surface_animation.tween.GiftAnimation;
import com.didi.live.surface_animation.tween.IntTween;
import com.didi.live.surface_animation.tween.SlideTween;
import com.didi.live.surface_animation.tween.TranslateTween;
import com.didi.live.surface_animation.tween.TweenListener;
import com.didi.live.surface_animation.tween.TweenSet;
import com.didi.live.surface_animation.util.DimensionUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 烤猪礼物动画
 */
public class PigGiftAnimation extends GiftAnimation implements TweenListener {

    private static final String PIG_IMAGE = GiftEffectPaths.pigDir() + "icon_gift_pig.png";
    private static final String COOKED_PIG_IMAGE = GiftEffectPaths.pigDir() + "icon_gift_pig_cooked.png";
    private static final String PIG_PLATE_IMAGE = GiftEffectPaths.pigDir() + "icon_gift_pig_plate.png";

    /**
     * Stage counter for onComplete. Each callback from a tween that has this instance as its
     * listener moves it on by one, so giving another tween this listener would skip a stage.
     */
    private int state = 0;

    /**
     * These sprite fields are filled in playAnimation and read again by the onComplete stages, so
     * playAnimation must run before any callback.
     */
    private FrameSprite plateImage;
    private FrameSprite[] cookedPieces;
    private FrameSprite[] ingredientPieces;
    private FrameSprite pigImage;
    private FrameSprite[] fryPieces;
    private SpriteGroup pigGroup;
    private FrameSprite finalPlate;

    /**
     * 配菜落在盘子上的横向位置（盘子宽度的比例）
     */
    private static final float[] cookedPieceXRatios = new float[5];

    /**
     * 配菜落在盘子上的纵向位置（盘子高度的比例）
     */
    private static final float[] cookedPieceOffsets = new float[5];

    /**
     * X centres of the nine second-group pieces as fractions of plate width. They are
     * index-aligned with ingredientOffsets, ingredientRotations and ingredientImageIndices, and
     * all four must keep length 9 to match the loop in playAnimation.
     */
    private static final float[] ingredientXRatios = new float[9];

    /**
     * Where each second-group piece's centre lands, as a fraction of plate height below the plate
     * top.
     */
    private static final float[] ingredientOffsets = new float[9];

    /**
     * Fixed rotation applied to each second-group piece before it falls; no tween in this class
     * changes it afterwards.
     */
    private static final float[] ingredientRotations = new float[9];

    /**
     * 初始旋转角度
     */
    private static final float[] fryRotations = new float[7];

    /**
     * X centres of the seven third-group pieces as fractions of plate width, paired by index with
     * fryYRatios, fryRotations and fryImageIndices.
     */
    private static final float[] fryXRatios = new float[7];
    /**
     * Landing Y of each third-group piece as a fraction of plate height. Unlike the other groups,
     * this places the sprite's top, not its centre, because buildFrySequence subtracts no half
     * height.
     */
    private static final float[] fryYRatios = new float[7];

    static {
        cookedPieceXRatios[0] = 0.3174274f;
        cookedPieceXRatios[1] = 0.60580915f;
        cookedPieceXRatios[2] = 0.2614108f;
        cookedPieceXRatios[3] = 0.7385892f;
        cookedPieceXRatios[4] = 0.5435685f;
        // These offsets give where the piece centre lands, since addPieceDrops subtracts half the
        // sprite height from the target.
        cookedPieceOffsets[0] = 0.275f;
        cookedPieceOffsets[1] = 0.225f;
        cookedPieceOffsets[2] = 0.54f;
        cookedPieceOffsets[3] = 0.485f;
        cookedPieceOffsets[4] = 0.63f;
        ingredientXRatios[0] = 0.20746888f;
        ingredientXRatios[1] = 0.114107884f;
        ingredientXRatios[2] = 0.37551868f;
        ingredientXRatios[3] = 0.5560166f;
        ingredientXRatios[4] = 0.47717842f;
        ingredientXRatios[5] = 0.6887967f;
        ingredientXRatios[6] = 0.65352696f;
        ingredientXRatios[7] = 0.7406639f;
        ingredientXRatios[8] = 0.87344396f;
        ingredientOffsets[0] = 0.265f;
        ingredientOffsets[1] = 0.455f;
        ingredientOffsets[2] = 0.38f;
        ingredientOffsets[3] = 0.425f;
        ingredientOffsets[4] = 0.56f;
        ingredientOffsets[5] = 0.28f;
        ingredientOffsets[6] = 0.445f;
        ingredientOffsets[7] = 0.565f;
        ingredientOffsets[8] = 0.47f;
        ingredientRotations[0] = 0;
        ingredientRotations[1] = 40;
        ingredientRotations[2] = 0;
        ingredientRotations[3] = 0;
        ingredientRotations[4] = -45;
        ingredientRotations[5] = 0;
        ingredientRotations[6] = -180;
        ingredientRotations[7] = 30;
        ingredientRotations[8] = 90;
        fryXRatios[0] = 0.1307054f;
        fryXRatios[1] = 0.26970956f;
        fryXRatios[2] = 0.30290458f;
        fryXRatios[3] = 0.48755187f;
        fryXRatios[4] = 0.6141079f;
        fryXRatios[5] = 0.72821575f;
        fryXRatios[6] = 0.91493773f;
        fryYRatios[0] = 0.6f;
        fryYRatios[1] = 0.56f;
        fryYRatios[2] = 0.785f;
        fryYRatios[3] = 0.64f;
        fryYRatios[4] = 0.63f;
        fryYRatios[5] = 0.71f;
        fryYRatios[6] = 0.435f;
        fryRotations[0] = -180;
        fryRotations[1] = 10;
        fryRotations[2] = -90;
        fryRotations[3] = -45;
        fryRotations[4] = -180;
        fryRotations[5] = -180;
        fryRotations[6] = 45;
    }

    /**
     * Frame index passed to pigBeanFrame for each second-group piece, so one bean image can repeat
     * across several pieces.
     */
    private static final int[] ingredientImageIndices = new int[9];

    static {
        ingredientImageIndices[0] = 1;
        ingredientImageIndices[1] = 3;
        ingredientImageIndices[2] = 0;
        ingredientImageIndices[3] = 1;
        ingredientImageIndices[4] = 1;
        ingredientImageIndices[5] = 2;
        ingredientImageIndices[6] = 3;
        ingredientImageIndices[7] = 1;
        ingredientImageIndices[8] = 2;
    }

    /**
     * Frame index passed to pigBeanFrame for each third-group piece; it draws on the same bean
     * frames as the second group.
     */
    private static final int[] fryImageIndices = new int[7];

    static {
        fryImageIndices[0] = 3;
        fryImageIndices[1] = 2;
        fryImageIndices[2] = 1;
        fryImageIndices[3] = 3;
        fryImageIndices[4] = 0;
        fryImageIndices[5] = 3;
        fryImageIndices[6] = 3;
    }

    public PigGiftAnimation(Activity activity) {
        // Hands the shared BitmapCache instance to the base animation.
        super(activity, BitmapCache.getInstance());
    }

    @Override
    protected void playAnimation() {

        // Everything below is measured against the bounds rectangle: the plate lands with its
        // bottom edge on bounds.top.
        Rect bounds = getBounds();

        // 初始化盘子
        plateImage = new FrameSprite();
        plateImage.addFramePath(PIG_PLATE_IMAGE);
        // The plate is centred horizontally. A negative origin Y equal to its own height puts it
        // just above the visible area, so the drop starts off-screen.
        plateImage.setOriginX((screenWidth - plateImage.getWidth2()) / 2);
        plateImage.setOriginY(-plateImage.getHeight2());

        // 盘子落下的目标位置
        int plateY = bounds.top - plateImage.getHeight2();

        // 初始化第一组配菜
        cookedPieces = new FrameSprite[5];
        for (int i = 0; i < 5; i++) {
            FrameSprite cookedIcon = new FrameSprite();
            // The first group uses one green frame for each index from 0 to 4.
            cookedIcon.addFramePath(GiftEffectPaths.pigGreenFrame(i));
            // Each piece is anchored to the plate: plate draw X plus a fraction of plate width,
            // minus half the piece width to centre it. For example, plate X 100, plate width 240,
            // ratio 0.5 and a 20-wide piece give 100 + 120 - 10 = 210. This relies on the plate's
            // draw X already reflecting the setOriginX above.
            cookedIcon.setOriginX(plateImage.getDrawX() + plateImage.getWidth2() * cookedPieceXRatios[i] - cookedIcon.getWidth2() / 2);
            cookedIcon.setOriginY(-cookedIcon.getHeight2());
            cookedPieces[i] = cookedIcon;
        }
        // 初始化第二组配菜
        ingredientPieces = new FrameSprite[9];
        for (int i = 0; i < 9; i++) {
            FrameSprite ingredientIcon = new FrameSprite();
            // Second-group pieces pick their bean frame through ingredientImageIndices and keep
            // the tilt from ingredientRotations.
            ingredientIcon.addFramePath(GiftEffectPaths.pigBeanFrame(ingredientImageIndices[i]));
            ingredientIcon.setOriginX(plateImage.getDrawX() + plateImage.getWidth2() * ingredientXRatios[i] - ingredientIcon.getWidth2() / 2);
            ingredientIcon.setOriginY(-ingredientIcon.getHeight2());
            ingredientIcon.setRotation(ingredientRotations[i]);
            ingredientPieces[i] = ingredientIcon;
        }

        // 初始化生猪图片
        pigGroup = new SpriteGroup();
        pigImage = new FrameSprite();
        pigImage.addFramePath(PIG_IMAGE);
        pigGroup.addSprite(pigImage);
        // The group takes the pig image's size, so centring, the slide target and the bottom pivot
        // set in buildPigFlip are all measured from the pig image.
        pigGroup.setWidth(pigImage.getWidth2());
        pigGroup.setHeight(pigImage.getHeight2());
        pigGroup.setOriginX((screenWidth - pigGroup.getWidth2()) / 2);
        pigGroup.setOriginY(-pigGroup.getHeight2());

        // 初始化第三组配菜
        fryPieces = new FrameSprite[7];
        for (int i = 0; i < 7; i++) {
            FrameSprite pieceIcon = new FrameSprite();
            pieceIcon.addFramePath(GiftEffectPaths.pigBeanFrame(fryImageIndices[i]));
            pieceIcon.setOriginX(plateImage.getDrawX() + plateImage.getWidth2() * fryXRatios[i] - pieceIcon.getWidth2() / 2);
            pieceIcon.setOriginY(-pieceIcon.getHeight2());
            pieceIcon.setRotation(fryRotations[i]);
            fryPieces[i] = pieceIcon;
        }

        // One tween tree drives the whole drop, and its completion is the state 0 callback.
        BaseTween tween = dimenToPixels(plateY);
        tween.setListener(this);

        // All sprites are registered before the tween is queued and before resume, so every sprite
        // the tweens move is already on the surface.
        surfaceView.addSprites(plateImage);
        surfaceView.addSprites(cookedPieces);
        surfaceView.addSprites(ingredientPieces);
        surfaceView.addSprites(pigGroup);
        surfaceView.addSprites(fryPieces);
        surfaceView.addAnimations(tween);
        surfaceView.resume();
    }

    /**
     * 生成动画树
     *
     * @param plateY 盘子落点Y
     */
    private BaseTween dimenToPixels(int plateY) {
        // Every drop is added to one TweenSet in parallel; the stagger comes only from each
        // tween's delay of 166 ms times its slot number.
        TweenSet set = new TweenSet();
        SlideTween slideTween = new SlideTween(plateImage, plateImage.getOriginX(), plateImage.getOriginY(), plateImage.getOriginX(), plateY);
        // The plate falls in 250 ms with acceleration, starting at once with no delay.
        slideTween.setInterpolator(new AccelerateInterpolator());
        slideTween.setFrames(msToFrames(250));
        set.addParallel(new BaseTween[]{slideTween});

        // Slot counter for the stagger. Cooked pieces take slots 1 to 5, second-group pieces 6 to
        // 14, third-group pieces 15 to 21 and the pig slot 22, so the pig starts roughly 22 × 166
        // ms after the plate.
        int startIndex = 1;
        startIndex += addPieceDrops(cookedPieces, set, startIndex, plateY, cookedPieceOffsets);
        startIndex += addPieceDrops(ingredientPieces, set, startIndex, plateY, ingredientOffsets);
        // buildFrySequence uses slots itself but returns no count, so the caller advances
        // startIndex by fryPieces.length to keep the pig after the last piece.
        set.addParallel(new BaseTween[]{buildFrySequence(plateY, startIndex)});
        startIndex += fryPieces.length;
        set.addParallel(new BaseTween[]{buildPigFlip(plateY, startIndex++)});
        return set;
    }

    /**
     * 生猪落到盘子上并弹动的动画
     */
    private BaseTween buildPigFlip(int plateY, int startIndex) {
        // The pig falls until its top sits 35% of the plate height above the plate top. For
        // example, with plate top 500 and height 200, its top lands at 430.
        TweenSet set = new TweenSet();
        SlideTween pigTween = new SlideTween(pigGroup, pigGroup.getOriginX(), pigGroup.getOriginY(), pigGroup.getOriginX(), plateY + plateImage.getHeight2() * -0.35f);
        pigTween.setDelay(msToFrames(166) * startIndex);
        pigTween.setFrames(msToFrames(250));
        pigTween.setInterpolator(new AccelerateInterpolator());

        // Each tween's last value is where the next one starts: 1 → 0.9 → 1.1 → 0.95 → 1.05 → 1.
        // This gives a shrinking wobble of 125 ms steps that ends back at 1, while the other three
        // arguments stay 1.
        TranslateTween squash1 = new TranslateTween(pigGroup, 1, 1, 1, 0.9f);
        squash1.setFrames(msToFrames(125));
        squash1.setInterpolator(new AccelerateDecelerateInterpolator());
        TranslateTween stretch1 = new TranslateTween(pigGroup, 1, 0.9f, 1, 1.1f);
        stretch1.setFrames(msToFrames(125));
        stretch1.setInterpolator(new AccelerateDecelerateInterpolator());
        TranslateTween squash2 = new TranslateTween(pigGroup, 1, 1.1f, 1, 0.95f);
        squash2.setFrames(msToFrames(125));
        squash2.setInterpolator(new AccelerateDecelerateInterpolator());
        TranslateTween stretch2 = new TranslateTween(pigGroup, 1, 0.95f, 1, 1.05f);
        stretch2.setFrames(msToFrames(125));
        stretch2.setInterpolator(new AccelerateDecelerateInterpolator());
        TranslateTween squash3 = new TranslateTween(pigGroup, 1, 1.05f, 1, 1f);
        squash3.setFrames(msToFrames(125));
        squash3.setInterpolator(new AccelerateDecelerateInterpolator());

        // Run as a sequence, so the wobble starts only after the pig lands, and the drop's delay
        // holds the whole chain back to slot 22.
        set.addSequence(pigTween, squash1, stretch1, squash2, stretch2, squash3);
        // The pivot goes at the bottom centre, so the wobble is anchored where the pig rests. It
        // is set here, before any tween runs.
        pigGroup.setPivotX(pigGroup.getWidth2() / 2);
        pigGroup.setPivotY(pigGroup.getHeight2());
        return set;
    }

    /**
     * 第三组配菜依次落下，落地后弹跳两次
     */
    private BaseTween buildFrySequence(int plateY, int startIndex) {
        // Each piece gets its own sequence, and the sequences are added in parallel, so only their
        // drop delays stagger them.
        TweenSet parallelSet = new TweenSet();

        // Bounce heights are 5 dp for the first rebound and 3 dp for the second, converted to
        // pixels once for all pieces.
        int drop1 = DimensionUtil.dpToPx(5);
        int drop2 = DimensionUtil.dpToPx(3);

        for (int i = 0; i < fryPieces.length; i++) {
            TweenSet set = new TweenSet();
            // Landing Y is the plate top plus a fraction of plate height. For example, plate top
            // 500, height 200 and ratio 0.6 give 620.
            float slideOriginY = plateY + plateImage.getHeight2() * fryYRatios[i];
            SlideTween slideTween = new SlideTween(fryPieces[i], fryPieces[i].getOriginX(), fryPieces[i].getOriginY(), fryPieces[i].getOriginX(), slideOriginY);
            // Slots continue from the caller's startIndex, so piece i waits 166 ms × (startIndex +
            // i) before falling.
            slideTween.setDelay(msToFrames(166) * startIndex++);
            slideTween.setFrames(msToFrames(250));
            slideTween.setInterpolator(new AccelerateInterpolator());

            // Each bounce rises with deceleration and falls with acceleration. Every up/down pair
            // starts and ends at the landing Y, so the piece finishes exactly where it landed.
            SlideTween upTween1 = new SlideTween(fryPieces[i], fryPieces[i].getOriginX(), slideOriginY, fryPieces[i].getOriginX(), slideOriginY - drop1);
            upTween1.setFrames(msToFrames(125));
            upTween1.setInterpolator(new DecelerateInterpolator());
            SlideTween downTween1 = new SlideTween(fryPieces[i], fryPieces[i].getOriginX(), slideOriginY - drop1, fryPieces[i].getOriginX(), slideOriginY);
            downTween1.setFrames(msToFrames(125));
            downTween1.setInterpolator(new AccelerateInterpolator());

            SlideTween upTween2 = new SlideTween(fryPieces[i], fryPieces[i].getOriginX(), slideOriginY, fryPieces[i].getOriginX(), slideOriginY - drop2);
            upTween2.setFrames(msToFrames(125));
            upTween2.setInterpolator(new DecelerateInterpolator());
            SlideTween downTween2 = new SlideTween(fryPieces[i], fryPieces[i].getOriginX(), slideOriginY - drop2, fryPieces[i].getOriginX(), slideOriginY);
            downTween2.setFrames(msToFrames(125));
            downTween2.setInterpolator(new AccelerateInterpolator());

            set.addSequence(slideTween, upTween1, downTween1, upTween2, downTween2);
            parallelSet.addParallel(new BaseTween[]{set});
        }


        return parallelSet;
    }

    /**
     * 生成配菜掉落动画，返回加入的动画个数
     */
    private int addPieceDrops(Sprite[] sprites, TweenSet tweenSet, int startIndex, int plateY, float[] offsets) {
        // offsets needs at least sprites.length entries, or offsets[i] throws
        // ArrayIndexOutOfBoundsException.
        int length = sprites.length;
        for (int i = 0; i < length; i++) {
            // The target puts the piece centre at plate top plus offsets[i] of plate height. For
            // example, plate top 500, height 200, offset 0.275 and a 40-high piece give 500 + 55 -
            // 20 = 535.
            float slideOriginY = plateY + plateImage.getHeight2() * offsets[i] - sprites[i].getHeight2() / 2;
            SlideTween tween = new SlideTween(sprites[i], sprites[i].getOriginX(), sprites[i].getOriginY(), sprites[i].getOriginX(), slideOriginY);
            // Each piece takes the next slot, so within one group the pieces land in array order,
            // 166 ms apart.
            tween.setDelay(msToFrames(166) * startIndex++);
            tween.setFrames(msToFrames(250));
            tween.setInterpolator(new AccelerateInterpolator());
            tweenSet.addParallel(new BaseTween[]{tween});
        }
        // Returns the number of slots used, so the caller can continue numbering where this group
        // ends.
        return length;
    }

    /**
     * Shared by the drop tree, two DelayTweens and the fade-out. The fire frame tween has its own
     * listener, so its end does not move the state on.
     */
    @Override
    public void onComplete(BaseTween baseTween) {
        switch (state) {
            case 0:
                state = 1;
                // Fire strip of 8 frames, placed with its bottom 10 dp below the plate bottom and
                // stretched horizontally about its centre by screen width ÷ sprite width.
                finalPlate = new FrameSprite();
                for (int i = 0; i < 8; i++) {
                    finalPlate.addFramePath(GiftEffectPaths.pigFireFrame(i));
                }
                finalPlate.setOriginX((screenWidth - finalPlate.getWidth2()) / 2);
                finalPlate.setOriginY(plateImage.getBottomY() - finalPlate.getHeight2() + DimensionUtil.dpToPx(10));
                finalPlate.setPivotX(finalPlate.getWidth2() / 2);
                finalPlate.setScaleX(screenWidth / finalPlate.getWidth2());
                // Steps through frames 0 to 7 over 500 ms; when it completes, its anonymous
                // listener removes the fire sprite from the surface.
                IntTween fireTween = new IntTween(finalPlate, 0, 7);
                fireTween.setFrames(msToFrames(500));
                fireTween.setRepeat(1);
                fireTween.setListener(new TweenListener() {
                    @Override
                    public void onComplete(BaseTween baseTween) {
                        surfaceView.removeSprites(finalPlate);
                    }
                });
                // This delay, not the fire tween, drives the next stage: state 1 begins 500 ms
                // from here, however long the fire keeps playing.
                DelayTween delayTween = new DelayTween();
                delayTween.setFrames(msToFrames(500));
                delayTween.setListener(this);

                surfaceView.addSprites(finalPlate);
                surfaceView.addAnimations(fireTween, delayTween);
                break;
            case 1:
                state = 2;
                List<String> paths = new ArrayList<>();
                // Replaces the pig's frame list with the single cooked image; the group and its
                // position are unchanged.
                paths.add(COOKED_PIG_IMAGE);
                pigImage.setFramePaths(paths);

                // The six-frame glow overlay is added to pigGroup rather than to the surface, so
                // it is drawn as part of the pig's group.
                FrameSprite shaderSprite = new FrameSprite();
                for (int i = 0; i < 6; i++) {
                    shaderSprite.addFramePath(GiftEffectPaths.pigBrightShaderFrame(i));
                }
                pigGroup.addSprite(shaderSprite);

                // Cycles the glow frames over 500 ms with the repeat settings shown. It has no
                // listener, so it never moves the state on.
                IntTween intTween = new IntTween(shaderSprite, 0, 5);
                intTween.setFrames(msToFrames(500));
                intTween.setRepeat(-1);
                intTween.setRepeatMode(2);


                // The cooked pig stays on screen for 2500 ms before the fade stage.
                DelayTween dt = new DelayTween();
                dt.setFrames(msToFrames(2500));
                dt.setListener(this);
                surfaceView.addAnimations(intTween, dt);
                break;
            case 2:
                state = 3;
                // Every sprite is gathered into one screen-sized group so a single fade-out tween
                // covers them all. Each is then removed from the surface view's own list, and only
                // the group is added back.
                SpriteGroup group = new SpriteGroup();
                group.setWidth(screenWidth);
                group.setHeight(screenHeight);
                group.addSprite(plateImage);
                group.addSprites(cookedPieces);
                group.addSprites(ingredientPieces);
                group.addSprite(pigGroup);
                group.addSprites(fryPieces);

                // 原地停留，效果消失
                BaseTween tween = createFadeOut(group);
                surfaceView.removeSprites(plateImage);
                surfaceView.removeSprites(cookedPieces);
                surfaceView.removeSprites(ingredientPieces);
                surfaceView.removeSprites(pigGroup);
                surfaceView.removeSprites(fryPieces);
                // When the fade completes, state is 3 and the next callback calls postFinish.
                tween.setListener(this);

                surfaceView.addSprites(group);
                surfaceView.addAnimations(tween);
                break;
            case 3:
                // Final stage: hands back to the base class to finish the gift.
                postFinish();
                break;
        }
    }
}
