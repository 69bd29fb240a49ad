/*
 * Runs the red wine gift as a chain of tweens on the inherited surfaceView. playAnimation places
 * the sprites and slides them into view, and every tween set reports back through onComplete. The
 * phase field names the step that onComplete starts next, so each step method sets phase when it
 * queues its tween. The chain pours from the bottle over the left jiubei and then the right one,
 * puts the bottle back, moves the two jiubei with their liquid sprites, then rains petals and
 * fades the scene out before postFinish.
 */
package com.didi.live.ui.view.giftanimation.redwine;

import android.app.Activity;
import android.graphics.Bitmap;

import com.didi.live.surface_animation.tween.BaseTween;
import com.didi.live.surface_animation.tween.DelayTween;
import com.didi.live.surface_animation.tween.GiftAnimation;
import com.didi.live.surface_animation.tween.ScaleTween;
import com.didi.live.surface_animation.tween.SlideTween;
import com.didi.live.surface_animation.tween.TweenListener;
import com.didi.live.surface_animation.tween.TweenSet;
import com.didi.live.surface_animation.base.GradientEffect;
import com.didi.live.surface_animation.base.Sprite;
import com.didi.live.surface_animation.base.SpriteGroup;
import com.didi.live.surface_animation.util.LogUtil;
import com.didi.live.surface_animation.util.ScreenUtil;
import com.didi.live.surface_animation.util.DimensionUtil;

public class RedWineAnimation extends GiftAnimation implements TweenListener {

  private FrameBackgroundSprite frameBackground;
  private FrameFrontSprite frameFront;
  private BottleSprite bottleSprite;
  private JiubeiSprite leftJiubei;
  private JiubeiSprite rightJiubei;
  private FlowerSprite flower;

  /**
   * Liquid sprites drawn over the jiubei sprites. pourWine positions them and adds them to the
   * surface.
   */
  private CheersFrameSprite rightGlass;
  private CheersFrameSprite leftGlass;
  /**
   * Set to density / 2, the same factor BitmapCache applies to image widths, so scaleDp offsets
   * follow the scaled bitmaps.
   */
  private float scale;
  private int baseY;
  /**
   * Field initializers run after the superclass constructor returns, so they read the activity
   * field as it was set there. baseX is 37% of the screen width, and heightOffset is 20% of the
   * height, e.g. 384 px on a 1920 px screen.
   */
  private int baseX = (int) (ScreenUtil.getScreenWidth(activity) * 0.37);
  private int heightOffset = (int) (ScreenUtil.getScreenHeight(activity) * 0.2);
  PetalParticles particles;


  /**
   * tiltUpState and tiltDownState share the values 1 and 2 with pourStartState and pourEndState.
   * The case labels used in onComplete, 0 through 12, are all distinct, as a switch requires.
   */
  private final int tiltUpState = 1;
  private final int tiltDownState = 2;
  private final int pourStartState =1;
  private final int idleState = 0;
  private final int pourEndState = 2;
  private final int recoverState = 3;
  private final int flowerState = 4;
  private final int cheerOneState = 5;
  private final int cheerTwoState = 6;
  private final int cheerThreeState = 7;
  private final int finaleState = 8;
  private final int particleState = 9;
  private final int endState = 10;
  private final int particlesOnState =11;
  private final int finishState = 12;

  private int phase = idleState;
  /**
   * Both are passed to ScaleTween as rotation values: retractPour turns the bottle from 48 to 30,
   * and returnToStart turns it from 30 to 0.
   */
  private final int restAngle = 48;
  private final int liftHeight = 30;
  /**
   * The bottle's draw position saved by dimenToPixels(1) before its first move. returnToStart
   * slides the bottle back to it.
   */
  private float startY;
  private float startX;


  public RedWineAnimation(Activity activity) {
    super(activity, BitmapCache.getInstance());
    scale = activity.getResources().getDisplayMetrics().density / 2;
    baseY = getBounds().top - DimensionUtil.dpToPx(activity, 130);
  }

  /**
   * Creates all eight sprites but registers only six with the surface; pourWine adds the two
   * liquid sprites later. Positions are baseX and baseY plus scaled offsets.
   */
  private void initSprites() {
    leftGlass = new CheersFrameSprite();
    rightGlass = new CheersFrameSprite();
    bottleSprite = new BottleSprite();
    frameBackground = new FrameBackgroundSprite();
    frameFront = new FrameFrontSprite();
    leftJiubei = new JiubeiSprite();
    rightJiubei = new JiubeiSprite();
    flower = new FlowerSprite();

    positionX(leftJiubei, 100);
    positionY(leftJiubei, 200);
    positionX(rightJiubei, 220);
    positionY(rightJiubei, 200);
    positionX(frameBackground, -75);
    positionY(frameBackground, 202);
    positionX(frameFront, -90);
    positionY(frameFront, 170);
    positionY(bottleSprite, 110);
    positionX(bottleSprite, -100);

    positionY(flower, 350);
    positionX(flower, -25);


    surfaceView.addSprites(frameBackground);
    surfaceView.addSprites(bottleSprite);
    surfaceView.addSprites(frameFront);
    surfaceView.addSprites(leftJiubei);
    surfaceView.addSprites(rightJiubei);
    surfaceView.addSprites(flower);

    // Starts the render loop, or wakes it, once the sprites are added.
    surfaceView.resume();

    // A sprite with no bitmap, used only as geometry for the GradientEffect. Its width is the
    // bottle's plus the right jiubei's, and its height is the flower's plus the bottle's. It
    // follows the bottle's draw X and origin Y.
    Sprite shadow = new Sprite() {
      @Override
      protected Bitmap loadBitmap() {
        return null;
      }

      @Override
      public int getWidth2() {
        return  RedWineAnimation.this.bottleSprite.getWidth2() + RedWineAnimation.this.rightJiubei.getWidth2();
      }

      @Override
      public int getHeight2() {
        return  RedWineAnimation.this.flower.getHeight2() + RedWineAnimation.this.bottleSprite.getHeight2();
      }

      @Override
      public float getDrawX() {
        return RedWineAnimation.this.bottleSprite.getDrawX();
      }

      @Override
      public float getOriginY() {
        return RedWineAnimation.this.bottleSprite.getOriginY();
      }
    };
    surfaceView.setShaderDecorator(new GradientEffect(shadow, screenWidth, screenHeight));

  }

  /**
   * Slides each sprite straight up by heightOffset over 24 frames, all in parallel. The listener
   * is on the set, so onComplete is reached while phase is still idleState.
   */
  private void runSequence(Sprite... sprites) {

    BaseTween[] tweens = new BaseTween[sprites.length];
    for (int i = 0; i < sprites.length; i++) {
      SlideTween slideTween = new SlideTween(sprites[i], sprites[i].getOriginX(), sprites[i].getOriginY(), sprites[i].getOriginX(),
          toScreenY(sprites[i]));
      slideTween.setFrames(24);
      tweens[i] = slideTween;
    }

    TweenSet tweenSet = new TweenSet();
    tweenSet.setListener(this);
    tweenSet.addParallel(tweens);
    surfaceView.setSurfaceAnimation(tweenSet);
  }

  /**
   * Moves and turns the bottle above a jiubei in 12 frames. Side 1 records the start position,
   * moves 140 left and 120 up to angle 48, and sets pourStartState. Any other side moves 90 right
   * and 25 up to angle 58 and sets cheerOneState.
   */
  public void dimenToPixels(int side) {
    LogUtil.logInfo("移动到杯子上方动作");
    final int facingAngle = 48;
    int yOffset, xOffset, rotateTo;
    if (side == 1) {
      startX = bottleSprite.getDrawX();
      startY = bottleSprite.getDrawY();
      yOffset = 120;
      xOffset = -140;
      rotateTo = facingAngle;
      phase = pourStartState;
    } else {
      phase = cheerOneState;
      yOffset = 25;
      xOffset = 90;
      rotateTo = 58;
    }

    ScaleTween scaleTween = new ScaleTween(bottleSprite, (int) bottleSprite.rotation, rotateTo, (int)bottleSprite.getWidth2()/2, (int) bottleSprite.getHeight2()/2);
    SlideTween slideTween = new SlideTween(bottleSprite, bottleSprite.getDrawX(), bottleSprite.getDrawY(), bottleSprite.getDrawX() + scaleDp(xOffset), bottleSprite.getDrawY() - scaleDp(yOffset));

    scaleTween.setFrames(12);
    slideTween.setFrames(12);

    TweenSet tweenSet = new TweenSet();
    tweenSet.addParallel(slideTween, scaleTween);
    tweenSet.setListener(this);
    surfaceView.setSurfaceAnimation(tweenSet);
  }


  @Override protected void playAnimation() {
    initSprites();
    runSequence(leftJiubei, rightJiubei, frameBackground, frameFront, bottleSprite, flower);
  }

  /**
   * Turns the bottle from liftHeight (30) to 0 and slides it back to the position saved by
   * dimenToPixels(1). cheerThreeState then leads to raiseGlasses.
   */
  private void returnToStart() {
    ScaleTween scaleTween = new ScaleTween(bottleSprite, liftHeight, 0, (int)bottleSprite.getWidth2()/2, (int) bottleSprite.getHeight2()/2);
    SlideTween slideTween = new SlideTween(bottleSprite, bottleSprite.getDrawX(), bottleSprite.getDrawY(), startX, startY);

    scaleTween.setFrames(12);
    slideTween.setFrames(12);

    TweenSet tweenSet = new TweenSet();
    tweenSet.addParallel(scaleTween, slideTween);

    surfaceView.setSurfaceAnimation(tweenSet);
    tweenSet.setListener(this);
    phase = cheerThreeState;

  }

  /**
   * Places a liquid sprite above the chosen jiubei, starts its frames 1 to 12, and waits 12
   * frames. X is the jiubei's draw X plus width2 / 27, e.g. plus 10 px for a 270 px wide image. Y
   * uses leftJiubei for both sides; it shares positionY(200) with rightJiubei, and neither has
   * moved yet.
   */
  private void pourWine(int side) {
    LogUtil.logInfo("倒酒动作");
    float top2;
    CheersFrameSprite glass;
    if (side == 1) {
      top2 = leftJiubei.getDrawX() + leftJiubei.getWidth2() / 27.0f;
      glass = leftGlass;
      phase = pourEndState;
    } else {
      top2 = rightJiubei.getDrawX() + rightJiubei.getWidth2() / 27.0f;
      glass = rightGlass;
      phase = flowerState;
    }

    DelayTween delayTween = new DelayTween();
    delayTween.setFrames(12);
    delayTween.setListener(this);

    glass.setOriginX(top2);
    glass.setOriginY(leftJiubei.getDrawY() - leftJiubei.getHeight2() / 7.8f);
    glass.startModeOne();
    surfaceView.addSprites(glass);
    surfaceView.setSurfaceAnimation(delayTween);
  }

  /**
   * Lifts the right jiubei and its liquid sprite together, 17 right and 52 up after scaling, over
   * 6 frames.
   */
  private void raiseGlasses() {
    LogUtil.logInfo("cheerStepOne");
    SlideTween glassTween =
        new SlideTween(rightGlass, rightGlass.getDrawX(), rightGlass.getDrawY(),
            rightGlass.getDrawX() + scaleDp(17),
            rightGlass.getDrawY() - scaleDp(52));
    SlideTween jiubeiTween =
        new SlideTween(rightJiubei, rightJiubei.getDrawX(), rightJiubei.getDrawY(),
            rightJiubei.getDrawX() + scaleDp(17),
            rightJiubei.getDrawY() - scaleDp(52));

    glassTween.setFrames(6);
    jiubeiTween.setFrames(6);

    final TweenSet pourSet = new TweenSet();
    pourSet.addParallel(glassTween, jiubeiTween);
    pourSet.setListener(this);

    phase = finaleState;
    surfaceView.setSurfaceAnimation(pourSet);
  }

  /**
   * Tilts the right jiubei by -16 over 4 frames while createGlassRaise moves its liquid sprite.
   * Completion then runs finishCheers.
   */
  private void tiltForCheers() {
    LogUtil.logInfo("cheerStepTwo");
    phase = particleState;

    int rotation = (int) rightJiubei.rotation;
    int newRotation = (int) (rightJiubei.rotation - 16);
    // These locals shadow the baseX and baseY fields and form the pivot, with baseY, half the
    // width, passed first. For a 120 x 200 image at scale 1.5, baseX = 100 + 75 = 175 and baseY =
    // 60.
    int baseX = rightJiubei.getHeight2() / 2 + scaleDp(rightJiubei.getHeight2() / 4);
    int baseY = rightJiubei.getWidth2() / 2;

    ScaleTween tiltTween = new ScaleTween(rightJiubei, rotation, newRotation, baseY, baseX);
    tiltTween.setFrames(4);

    TweenSet raiseAndTilt = new TweenSet();
    raiseAndTilt.addParallel(createGlassRaise(), tiltTween);
    raiseAndTilt.setListener(this);

    surfaceView.setSurfaceAnimation(raiseAndTilt);
  }

  /**
   * Switches the left liquid sprite to frames 91 to 99 and sets it on the left jiubei. In parallel
   * it tilts the right jiubei by +8, slides the right liquid sprite, and rocks the left jiubei.
   */
  private void finishCheers() {
    phase = endState;
    LogUtil.logInfo("cheerTepThree");

    leftGlass.startModeTwo();

    float offsetY = leftJiubei.getHeight2() / 2.8f;
    float offsetX = (leftJiubei.getWidth2() / 39.0f);
    leftGlass.setOriginY(offsetY + leftJiubei.getY());
    leftGlass.setOriginX(offsetX + leftJiubei.getX());

    int baseX = rightJiubei.getHeight2() / 2 + scaleDp(rightJiubei.getHeight2() / 4);
    int baseY = rightJiubei.getWidth2() / 2;
    float rotationTo = rightJiubei.getRotation() + 8;

    ScaleTween tilt = new ScaleTween(rightJiubei, rightJiubei.getRotation(), rotationTo, baseY, baseX);
    tilt.setFrames(4);

    TweenSet tiltSet = new TweenSet();
    tiltSet.addParallel(tilt, createGlassTilt());

    TweenSet finaleSet = new TweenSet();
    finaleSet.addParallel(tiltSet, createRotateSequence());
    finaleSet.setListener(this);

    surfaceView.setSurfaceAnimation(finaleSet);
  }

  /**
   * Switches the right liquid sprite to frames 21 to 35 and moves it down by scaleDp(112), because
   * subtracting scaleDp(-112) adds. It then sets X to the right jiubei's draw X plus width2 / 40
   * and returns a 4-frame slide of 26 left and 12 down.
   */
  private BaseTween createGlassRaise() {
    rightGlass.startModeThree();
    int offset = -112;
    float top = rightGlass.getY() - scaleDp(offset);
    rightGlass.setY(top);
    float top2 = rightJiubei.getDrawX() + rightJiubei.getWidth2() / 40.0f;
    rightGlass.setX(top2);

    SlideTween slideTween =
        new SlideTween(rightGlass, rightGlass.getX(), rightGlass.getY(),
            rightGlass.getX() - scaleDp(26),
            rightGlass.getY() + scaleDp(12));
    slideTween.setFrames(4);
    return slideTween;
  }

  private BaseTween createGlassTilt() {
    final SlideTween jiubeiTilt =
        new SlideTween(rightGlass, rightGlass.getX(), rightGlass.getY(),
            rightGlass.getX() + scaleDp(
                15), rightGlass.getY() - scaleDp(2));
    jiubeiTilt.setFrames(4);
    return jiubeiTilt;
  }

  /**
   * Rocks the left jiubei by -3 and back, 3 frames each, in sequence. Wrapping the sequence in a
   * parallel set lets finishCheers run it alongside the tilt set.
   */
  private BaseTween createRotateSequence() {
        int rotateFrom = (int) leftJiubei.rotation;
        int rotateTo = (int) (leftJiubei.rotation - 3);
        int baseX = leftJiubei.getHeight2() / 2 + scaleDp(leftJiubei.getHeight2() / 4);
        int baseY = leftJiubei.getWidth2() / 2;

    LogUtil.logInfo("rotateTo:" + rotateTo  + " rotateTo2:" + rotateFrom + " rotateFrom:" + rotateFrom);

    ScaleTween rotateTween = new ScaleTween(leftJiubei, rotateFrom, rotateTo, baseY, baseX);
    rotateTween.setFrames(3);
    ScaleTween rotateTwo = new ScaleTween(leftJiubei, rotateTo, rotateFrom, baseY, baseX);
    rotateTwo.setFrames(3);

    TweenSet seq = new TweenSet();
    seq.addSequence(rotateTween, rotateTwo);

    TweenSet wrapper = new TweenSet();
    wrapper.addParallel(seq);
    return wrapper;
  }

  /**
   * Backs the bottle off after a pour. It turns the bottle from restAngle (48) to liftHeight (30)
   * and slides it 20 up. Side 1 also moves 52 right and sets recoverState; any other side moves
   * 100 left and sets cheerTwoState.
   */
  private void retractPour(int side) {
    LogUtil.logInfo("倒酒收回动作");
    int startX;
    if (side == 1){
      phase = recoverState;
      startX = 52;
    } else {
      phase = cheerTwoState;
      startX = -100;
    }

    ScaleTween scaleTween = new ScaleTween(bottleSprite, restAngle, liftHeight, (int)bottleSprite.getWidth2()/2, (int) bottleSprite.getHeight2()/2);
    SlideTween slideTween = new SlideTween(bottleSprite, bottleSprite.getDrawX(), bottleSprite.getDrawY(), bottleSprite.getDrawX() + scaleDp(startX), bottleSprite.getDrawY() - scaleDp(20));

    scaleTween.setFrames(12);
    slideTween.setFrames(12);

    TweenSet tweenSet = new TweenSet();
    tweenSet.addParallel(scaleTween, slideTween);
    tweenSet.setListener(this);

    surfaceView.setSurfaceAnimation(tweenSet);
  }

  private void positionX(Sprite sprite, int yOffset) {
    sprite.setOriginX(baseX + scaleDp(yOffset));
  }

  /**
   * Sets origin Y to baseY plus the scaled offset; at scale 1.5, an offset of 200 adds 300.
   */
  private void positionY(Sprite sprite, int xOffset) {
    sprite.setOriginY(baseY + scaleDp(xOffset));
  }

  private int toScreenY(Sprite sprite) {
    return (int) (sprite.getOriginY() - heightOffset);
  }

  /**
   * Truncates toward zero after scaling, so at scale 1.5 scaleDp(17) is 25 and scaleDp(-140) is
   * -210.
   */
  private int scaleDp(int value) {
    return (int) (scale * value);
  }

  // Each finished step starts the next one of the gift animation.
  @Override public void onComplete(BaseTween tween) {
    switch (phase) {
      case idleState:
        // The gradient shadow covers only the intro slide and is removed before the first bottle
        // move.
        surfaceView.setShaderDecorator(null);
        dimenToPixels(1);
        break;
      case pourStartState:
        pourWine(1);
        break;
      case pourEndState:
        retractPour(1);
        break;
      case recoverState:
        dimenToPixels(2);
        break;
      case flowerState:
        retractPour(2);
        break;
      case cheerOneState:
        pourWine(2);
        break;
      case cheerTwoState:
        returnToStart();
        break;
      case cheerThreeState:
        raiseGlasses();
        break;
      case finaleState:
        tiltForCheers();
        break;
      case particleState:
        finishCheers();
        break;
      case endState:
        startParticles();
        break;
      case particlesOnState:
        startFinalScene();
        // Fading starts together with the scene fade, so the petals dim as the sprites fade.
        particles.setFading(true);
        break;
      case finishState:
        postFinish();
        break;

    }
  }

  /**
   * Gathers all eight sprites into one screen-sized SpriteGroup, replaces the surface's sprite
   * list with that group, and fades the group out. The fade's completion leads to postFinish.
   */
  private void startFinalScene() {
    phase = finishState;
    SpriteGroup spriteGroup = new SpriteGroup();

    spriteGroup.setWidth(screenWidth);
    spriteGroup.setHeight(screenHeight);
    spriteGroup.addSprites(bottleSprite, leftJiubei, rightJiubei, flower, frameFront, frameBackground, leftGlass, rightGlass);

    surfaceView.sprites.clear();
    surfaceView.addSprites(spriteGroup);

    BaseTween wrapper = createFadeOut(spriteGroup);
    wrapper.setListener(this);

    surfaceView.setSurfaceAnimation(wrapper);
  }

  /**
   * Creates petals sized to the surface and hands them to the surface as its particle generator.
   * It then waits 4000 ms, converted to frames by msToFrames, before the final scene.
   */
  private void startParticles() {
    phase = particlesOnState;
    particles = new PetalParticles(surfaceView.getWidth(), surfaceView.getHeight());
    surfaceView.setParticalesGenerator(particles);

    DelayTween delayTween = new DelayTween();
    delayTween.setFrames(msToFrames(4000));
    delayTween.setListener(this);
    surfaceView.setSurfaceAnimation(delayTween);
  }
}
