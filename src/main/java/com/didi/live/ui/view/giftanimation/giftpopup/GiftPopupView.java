/*
 * Inflates a popup layout with sender text in a level color with an optional icon, gift image and
 * name, avatar, newer badge, and a gift count drawn as digit images. playNumberAnimation rebuilds
 * the digit row, then chains a scale-and-fade pop, a scale step and a bounce on the number layout
 * before calling the caller's listener. Scale animators are cached per from-to pair and cancelled
 * on detach; the last one started is kept so a new count can cancel it. The inner parts start
 * hidden, and setVisible switches them together.
 */
package com.didi.live.ui.view.giftanimation.giftpopup;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.didi.live.R;
import com.didi.live.helper.ImageLoader;
import com.didi.live.helper.LevelResources;
import com.didi.live.ui.view.YzImageView;
import com.didi.live.surface_animation.util.DimensionUtil;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 礼物弹出动画
 */
public class GiftPopupView extends RelativeLayout {

    /**
     * Digit images indexed by decimal digit 0 to 9.
     */
    private static int[] numberImages = new int[]{
            R.mipmap.icon_gift_num0_1,
            R.mipmap.icon_gift_num1_1,
            R.mipmap.icon_gift_num2_1,
            R.mipmap.icon_gift_num3_1,
            R.mipmap.icon_gift_num4_1,
            R.mipmap.icon_gift_num5_1,
            R.mipmap.icon_gift_num6_1,
            R.mipmap.icon_gift_num7_1,
            R.mipmap.icon_gift_num8_1,
            R.mipmap.icon_gift_num9_1};

    private TextView fromText;
    private YzImageView giftImage;
    private YzImageView headImage;
    private ImageView newerImage;
    private TextView giftNameText;
    private View giftContainer;
    private RelativeLayout numberLayout;
    private LinearLayout numberContainer;
    private View rootView;
    private ImageView sendImage;
    private Context context;

    /**
     * Last animator started by the number chain; playNumberAnimation cancels it if it is still
     * running.
     */
    private Animator currentAnimator;
    /**
     * Keyed by scaleKey(from, to) and shared by the fade and scale helpers. Each entry keeps the
     * duration and listener given when it was first built, so later calls with the same pair
     * replay it with those, not with the ones passed in.
     */
    private Map<String, Animator> animatorCache = new ConcurrentHashMap<>();

    public GiftPopupView(Context context) {
        super(context);
        initViews(context);
    }

    public GiftPopupView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    private void initViews(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.view_gift_popup, this);
        rootView = findViewById(R.id.rl_root);
        fromText = (TextView) findViewById(R.id.tv_from);
        giftContainer = findViewById(R.id.rl_gift);
        giftImage = (YzImageView) findViewById(R.id.iv_gift);
        headImage = (YzImageView) findViewById(R.id.iv_head);
        giftNameText = (TextView) findViewById(R.id.tv_gift_name);
        numberLayout = (RelativeLayout) findViewById(R.id.rl_gift_num);
        numberContainer = (LinearLayout) findViewById(R.id.ll_gift_num);
        newerImage = (ImageView) findViewById(R.id.iv_newer);
        sendImage = (ImageView) findViewById(R.id.iv_send);
        setVisible(false);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (changed) {
            layout(l, t, r, b);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancels every cached animator so none keeps running on a detached view.
        for (Animator animator : animatorCache.values()) {
            animator.cancel();
        }
    }

    public void setFromText(CharSequence text, int textColorLevel) {
        // A level of 0 or below clears all compound drawables; a higher level puts its level icon
        // in the right-hand slot.
        fromText.setTextColor(ContextCompat.getColor(context, LevelResources.getLevelColor(textColorLevel, false)));
        if(textColorLevel <= 0) {
            fromText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }else {
            fromText.setCompoundDrawablesWithIntrinsicBounds(0, 0, LevelResources.getLevelIcon(textColorLevel), 0);
        }
        fromText.setText(text);
    }

    public void setGiftUrl(String url) {
        // Shows a placeholder image while the gift image loads.
        ImageLoader.loadAvatarWithAnimationFlagAndPlaceholder(giftImage, url, R.mipmap.icon_gift_placehold, true);
    }

    public void setHeadUrl(String url) {
        ImageLoader.loadDefaultAvatar(headImage, url);
    }

    public void setGiftName(CharSequence text) {
        giftNameText.setText(text);
    }

    public void setNewer(boolean isNewer) {
        if (isNewer) {
            newerImage.setVisibility(View.VISIBLE);
        } else {
            newerImage.setVisibility(View.GONE);
        }
    }

    /**
     * Each table has three entries, indexed by the clamped combo level from playNumberAnimation.
     */
    private static final float[] popScales = {1f, 0.8f, 0.6f};
    private static final float[] popShrinkScales = {0.3f, 0.25f, 0.2f};
    private static final float[] bounceScales = {0.7f, 0.6f, 0.5f};
    private static final float[] bounceEndScales = {0.6f, 0.5f, 0.4f};

    public void playNumberAnimation(int num, int comboLevel, final AnimatorListenerAdapter endListener) {
        // 1. 清除之前的数字
        // 2. 获取每一位数字的图片
        // 3. 执行动画，缩放幅度看comboLevel
        final int level = Math.max(4, Math.min(6, comboLevel)) - 4; //range 0 ~ 2
        // Hides all digit views; getNumberView shows again only the ones the new count uses.
        for (int i = 0; i < numberContainer.getChildCount(); i++) {
            numberContainer.getChildAt(i).setVisibility(GONE);
        }

        // This is the digit count minus one; Math.log10 is exact for powers of ten, so 1000 gives
        // 3. For 305 the loop puts 5 in child 2, 0 in child 1 and 3 in child 0, so the digits read
        // left to right. num must be at least 1: for 0 the result is negative and no digits are
        // shown.
        int len = (int) Math.floor(Math.log10(num));
        for (int i = len; i >= 0; i--) {
            getNumberView(num % 10, i);
            num /= 10;
        }

        //bounce animation
        if (currentAnimator != null && currentAnimator.isRunning()) {
            currentAnimator.cancel();
        }

        // Pivot at 45 dp on both axes, so the number grows and shrinks about that point.
        ViewCompat.setPivotX(numberLayout, DimensionUtil.dpToPx(context, 45f));
        ViewCompat.setPivotY(numberLayout, DimensionUtil.dpToPx(context, 45f));
        // Level 0 chain: scale 1 to 0.3 over 125 ms with alpha 0.2 to 1 over 250 ms, then scale
        // 0.3 to 0.7 over 125 ms, then one bounce 0.7 to 0.6 over 100 ms, then endListener.
        startFadeAnimation(popScales[level], popShrinkScales[level], 125, new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                startScaleAnimation(popShrinkScales[level], bounceScales[level], 125, new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        continueBounce(1, 0, 0, bounceScales[level], bounceEndScales[level], endListener);
                    }
                });
            }
        });
    }

    /**
     * Switches the sender text, number area, gift area and send image together; the constructor
     * starts them hidden.
     */
    public void setVisible(boolean visible) {
        if (visible) {
            fromText.setVisibility(View.VISIBLE);
            numberLayout.setVisibility(View.VISIBLE);
            giftContainer.setVisibility(View.VISIBLE);
            sendImage.setVisibility(View.VISIBLE);
        } else {
            fromText.setVisibility(View.GONE);
            numberLayout.setVisibility(View.GONE);
            giftContainer.setVisibility(View.GONE);
            sendImage.setVisibility(View.GONE);
        }
    }

    public View getContentRootView() {
        return rootView;
    }

    /**
     * Float-to-string key; for example 0.3f and 0.7f give "0.3-0.7".
     */
    private String scaleKey(float from, float to) {
        return from + "-" + to;
    }

    private void startScaleAnimation(float from, float to, long duration, AnimatorListenerAdapter listener) {
        Animator animatorSet = animatorCache.get(scaleKey(from, to));
        if (animatorSet == null) {
            ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(numberLayout, "scaleX", from, to);
            ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(numberLayout, "scaleY", from, to);
            animatorSet = new AnimatorSet();
            ((AnimatorSet) animatorSet).playTogether(scaleXAnimator, scaleYAnimator);
            // Sets one duration on both scale animators, applied only when the entry is first
            // built.
            animatorSet.setDuration(duration);
            animatorSet.setInterpolator(new LinearInterpolator());
            animatorSet.addListener(listener);
            animatorCache.put(scaleKey(from, to), animatorSet);
        }
        animatorSet.start();
        currentAnimator = animatorSet;
    }

    private void startFadeAnimation(float from, float to, long duration,
                                    AnimatorListenerAdapter listener) {
        String scaleKey = scaleKey(from, to);
        Animator set = animatorCache.get(scaleKey);
        // construct animators
        if (set == null) {
            // Scale runs for the given duration, while alpha always goes from 0.2 to 1 over 250
            // ms.
            Animator scaleXAnimator = ObjectAnimator.ofFloat(numberLayout, "scaleX", from, to);
            Animator scaleYAnimator = ObjectAnimator.ofFloat(numberLayout, "scaleY", from, to);
            Animator alphaAnimator = ObjectAnimator.ofFloat(numberLayout, "alpha", 0.2f, 1f);
            scaleXAnimator.setDuration(duration);
            scaleYAnimator.setDuration(duration);
            alphaAnimator.setDuration(250);
            set = new AnimatorSet();
            ((AnimatorSet) set).playTogether(scaleXAnimator, scaleYAnimator, alphaAnimator);
            set.setInterpolator(new LinearInterpolator());
            // The listener sits on the scaleX child, so it fires when scaling ends at 125 ms,
            // before the 250 ms alpha has finished.
            scaleXAnimator.addListener(listener);
            animatorCache.put(scaleKey, set);
        }
        set.start();
        currentAnimator = set;
    }

    private void continueBounce(final int count, final float step, final int iteration, final float from, final float to, final AnimatorListenerAdapter listener) {
        // Ends after count rounds; the final listener gets null as its animation argument.
        if (iteration >= count) {
            if (listener != null) {
                listener.onAnimationEnd(null);
            }
            return;
        }
        // Each round reverses direction: the listener stores the round's start and target, and the
        // next round runs from this target back toward the start.
        startScaleAnimation(from, to, 100, new BounceListener(count, step, iteration, to, from, listener));
    }

    private class BounceListener extends AnimatorListenerAdapter {
        private int count;
        private float step;
        private int iteration;
        private float from;
        private float to;
        private AnimatorListenerAdapter listener;

        public BounceListener(int count, float step, int iteration, float to, float from, AnimatorListenerAdapter listener) {
            this.count = count;
            this.step = step;
            this.iteration = iteration;
            this.from = from;
            this.to = to;
            this.listener = listener;
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            // Moves the next target by step, clamped to 0.4..0.7; with the step of 0 used by
            // playNumberAnimation it stays the same, and since count is 1 only one round plays.
            if (to < from) {
                from -= step;
                from = from <= 0.4f ? 0.4f : from;
            } else {
                from += step;
                from = from >= 0.7f ? 0.7f : from;
            }
            // The pre-increment also changes the stored field, so a cached listener starts later
            // replays at a higher iteration, which still meets the count of 1.
            continueBounce(count, step, ++iteration, to, from, listener);
        }
    }

    private ImageView getNumberView(int number, int index) {
        // Grows the container until it has index + 1 children, so a longer count adds image views
        // that are then reused.
        if (numberContainer.getChildCount() <= index) {
            for (int i = numberContainer.getChildCount(); i <= index; i++) {
                ImageView imageView = new ImageView(context);
                numberContainer.addView(imageView);
            }
        }
        ImageView imageView = (ImageView) numberContainer.getChildAt(index);
        imageView.setVisibility(VISIBLE);
        imageView.setImageResource(numberImages[number]);
        // MATRIX draws the digit image at its own size from the top-left, without fitting it to
        // the view.
        imageView.setScaleType(ImageView.ScaleType.MATRIX);
        return imageView;
    }
}
