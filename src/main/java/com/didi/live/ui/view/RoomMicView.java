/*
 * Draws one seat on the room mic bar, with an avatar, a nickname, a gift count and a voice
 * indicator; subclasses supply only the layout that initViews inflates and wires up. Two states
 * alternate: resetState shows the silent icon and the get-mic image, and getMic shows the gift
 * count and starts the voice frame animation. isOnMic decides which images updateStyle and the
 * avatar-load callback may replace. Each style array has two entries, so styleIndex must be 0 or
 * 1. Zeroing viewWidth makes the next onMeasure recompute its cached sizes.
 */
package com.didi.live.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.didi.live.R;
import com.didi.live.helper.ImageLoader;
import com.didi.live.util.AnimatorUtils;
import com.didi.live.util.BitmapUtils;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;

public abstract class RoomMicView extends RelativeLayout implements View.OnClickListener, View.OnTouchListener {

    /**
     * Each style array is indexed by styleIndex, and index 0 is the style the constructor applies.
     * Both entries of voiceSilentRes name the same drawable, so the silent icon looks the same in
     * either style.
     */
    private static final int[] micBackgroundRes = {R.drawable.icon_room_on_mic, R.drawable.icon_room_on_mic_pruple};
    private static final int[] voiceAnimationRes = {R.drawable.anim_voice, R.drawable.anim_voice_purple};
    private static final int[] voiceSilentRes = {R.drawable.icon_room_voice_silent, R.drawable.icon_room_voice_silent};
    private static final int[] giftRes = {R.drawable.icon_room_head_gift, R.drawable.icon_room_head_gift_pruple};
    private static final int[] headBackgroundRes = {R.drawable.icon_room_head_head_bg, R.drawable.icon_room_head_head_bg_purple};
    private static final int[] getMicRes = {R.drawable.icon_room_head_getmic, R.drawable.icon_room_head_getmic_purple};
    private static final int[] nameBackgroundRes = {R.drawable.icon_room_head_name_bg, R.drawable.icon_room_head_name_bg_purple};

    protected TextView nicknameText;
    protected TextView giftText;
    private RelativeLayout headView;
    protected YzImageView headImage;
    protected LinearLayout micLayout;
    protected RelativeLayout micTopLayout;
    protected RelativeLayout micDownLayout;
    protected YzImageView voiceImage;
    private ImageView voiceSilentImage;
    protected int headSize;
    protected int viewWidth;
    protected int micWidth;
    protected int micHeight;
    private int headViewWidth;
    private int headViewHeight;

    private OnMicClickListener micClickListener;
    /**
     * Last press state from onTouch. It is reapplied whenever the head drawable is replaced, so a
     * new avatar or icon also picks up the gray filter.
     */
    private boolean isPressed;
    /**
     * Running float-up animation of the increment text. setZhaibiIncrement cancels it before
     * starting a new one.
     */
    private Animator increaseAnimator;
    protected TextView zhaibiIncrementText;
    /**
     * A Handler made with no arguments binds to the Looper of the thread that builds the view, so
     * its messages run on that thread.
     */
    private IncrementHandler incrementHandler = new IncrementHandler();
    protected AnimationDrawable voiceAnimation;
    private int styleIndex;
    /**
     * True between getMic and resetState. While it is true, updateStyle runs the voice animation
     * and setHead(String) may replace the avatar.
     */
    private boolean isOnMic;

    /**
     * initViews must run first because resetState and updateStyle read the views it finds.
     * resetState leaves isOnMic false, so updateStyle(0) takes its off-mic branch.
     */
    public RoomMicView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
        resetState();
        updateStyle(0);
    }

    public RoomMicView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * getLayout is called from this class's constructor before any subclass field is initialised,
     * so implementations must return a constant.
     */
    protected abstract int getLayout();

    /**
     * The inflated layout must contain every id below with the matching view type, or a later call
     * fails. The head's touch listener returns false, so the same view still receives clicks.
     */
    protected void initViews(Context context) {
        LayoutInflater.from(context).inflate(getLayout(), this);
        nicknameText = (TextView)findViewById(R.id.tv_nickname);
        giftText = (TextView)findViewById(R.id.gift_view);
        headView = (RelativeLayout)findViewById(R.id.rl_head_view);
        headImage = (YzImageView)findViewById(R.id.iv_head);
        micLayout = (LinearLayout)findViewById(R.id.ll_mic);
        voiceImage = (YzImageView)findViewById(R.id.iv_voice);
        voiceSilentImage = (ImageView)findViewById(R.id.iv_voice_silent);
        micTopLayout = (RelativeLayout)findViewById(R.id.rl_mic_top);
        micDownLayout = (RelativeLayout)findViewById(R.id.rl_mic_down);
        zhaibiIncrementText = (TextView)findViewById(R.id.tv_zhaibi_increment);

        headView.setOnTouchListener(this);
        headView.setOnClickListener(this);
        giftText.setOnClickListener(this);
    }

    /**
     * Only the head view and the gift text register this listener. Without an OnMicClickListener,
     * taps do nothing.
     */
    @Override
    public void onClick(View v) {
        if(micClickListener == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.gift_view:
                micClickListener.onGiftClick();
                break;
            case R.id.rl_head_view:
                micClickListener.onHeadClick();
                break;
        }
    }

    /**
     * These values come from the children's measured sizes, so this only works after
     * super.onMeasure. For example, a 100 px wide head view and a 262 px wide mic layout give
     * viewWidth 50 + 244 = 294.
     */
    protected void measureViews() {
        headSize = micLayout.getMeasuredHeight();
        headViewWidth = headView.getMeasuredWidth();
        headViewHeight = headView.getMeasuredHeight();
        viewWidth = (int) (headViewWidth / 2 + micLayout.getMeasuredWidth() * 0.9312977099236641);
        micWidth = micLayout.getMeasuredWidth();
        micHeight = micLayout.getMeasuredHeight();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Sizes stay cached while viewWidth is nonzero. getMic, resetState and updateStyle zero it
        // to force a new reading.
        if(viewWidth == 0) {
            measureViews();
        }
        layoutHead();
        applyGiftPadding();
        // The height keeps what super measured, and only the width is replaced by the computed
        // viewWidth.
        setMeasuredDimension(viewWidth, getMeasuredHeight());
    }

    /**
     * Makes the head image a square whose side equals the mic layout's measured height.
     */
    private void layoutHead() {
        RelativeLayout.LayoutParams layoutParams = (LayoutParams) headImage.getLayoutParams();
        layoutParams.width = headSize;
        layoutParams.height = headSize;
        headImage.setLayoutParams(layoutParams);
    }

    /**
     * Padding scales with the gift text's own measured size. A 140 x 140 text gets a left padding
     * of 47, top 12, right 10 and bottom 1.
     */
    private void applyGiftPadding() {
        giftText.setPadding((int) (giftText.getMeasuredWidth() * 0.3357142857142857), (int) (giftText.getMeasuredHeight() * 0.08571428571428572),
                (int) (giftText.getMeasuredWidth() * 0.07142857142857142), (int) (giftText.getMeasuredHeight() * 0.007142857142857143));
    }

    /**
     * Swaps every styled resource for the given styleIndex. On mic, the running voice animation
     * is stopped and a new one is started.
     */
    public void updateStyle(int styleIndex) {
        this.styleIndex = styleIndex;
        // New backgrounds can change child sizes, so the next measure pass recomputes the cached
        // sizes.
        viewWidth = 0;
        nicknameText.setBackgroundResource(nameBackgroundRes[styleIndex]);
        giftText.setBackgroundResource(giftRes[styleIndex]);
        headImage.setBackgroundResource(headBackgroundRes[styleIndex]);
        // While off mic, the head shows the get-mic icon. While on mic, it keeps whatever avatar
        // was loaded.
        if(!isOnMic) {
            headImage.setImageResource(getMicRes[styleIndex]);
        }
        micLayout.setBackgroundResource(micBackgroundRes[styleIndex]);
        if(isOnMic) {
            if(voiceAnimation != null && voiceAnimation.isRunning()) {
                voiceAnimation.stop();
            }
            voiceImage.setImageResource(voiceAnimationRes[styleIndex]);
            // The cast assumes the drawable just set on voiceImage is an AnimationDrawable.
            // If it is null, start() throws.
            voiceAnimation = (AnimationDrawable)voiceImage.getDrawable();
            voiceAnimation.start();
        } else {
            voiceSilentImage.setBackgroundResource(voiceSilentRes[styleIndex]);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Only down, up and cancel change the press state; move and other actions leave it as it
        // is. Returning false lets the click listener still fire.
        switch(event.getAction()) {
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                isPressed = false;
                applyPressedFilter(isPressed);
                break;
            case MotionEvent.ACTION_DOWN:
                isPressed = true;
                applyPressedFilter(isPressed);
                break;
        }
        return false;
    }

    /**
     * A GRAY MULTIPLY filter darkens the nickname background and the current head drawable. A null
     * head drawable is skipped.
     */
    private void applyPressedFilter(boolean isPressed) {
        if(isPressed) {
            nicknameText.getBackground().setColorFilter(Color.GRAY, PorterDuff.Mode.MULTIPLY);
            if(headImage.getDrawable() != null) {
                headImage.getDrawable().setColorFilter(Color.GRAY, PorterDuff.Mode.MULTIPLY);
            }
        } else {
            nicknameText.getBackground().clearColorFilter();
            if(headImage.getDrawable() != null) {
                headImage.getDrawable().clearColorFilter();
            }
        }
    }

    public void setNickname(String nicknameString) {
        nicknameText.setText(nicknameString);
    }

    public void setHead(String url) {
        // Returning true from onResourceReady tells Glide the resource was handled, so Glide does
        // not set it itself. The avatar is applied only while on mic, so off mic the get-mic icon
        // stays. onException returns false, which leaves Glide's own failure handling in place.
        ImageLoader.loadDefaultAvatarWithCallback(headImage, url, new com.bumptech.glide.request.RequestListener() {
            @Override
            public boolean onException(Exception e, Object model, com.bumptech.glide.request.target.Target target, boolean isFirstResource) {
                return false;
            }

            @Override
            public boolean onResourceReady(Object resource, Object model, com.bumptech.glide.request.target.Target target, boolean isFromMemoryCache, boolean isFirstResource) {
                if(isOnMic) {
                    if(resource instanceof Drawable) {
                        // The loaded drawable is copied into a new BitmapDrawable, and the press
                        // filter is reapplied so a held press stays visible on the new image.
                        headImage.setImageDrawable(new BitmapDrawable(getResources(), BitmapUtils.drawableToBitmap((Drawable) resource)));
                        applyPressedFilter(isPressed);
                    }
                }
                return true;
            }
        });
    }

    /**
     * Unlike the URL overload, this sets the image whether or not the seat is on mic.
     */
    public void setHead(int resId) {
        headImage.setImageResource(resId);
    }

    public void setGiftNum(int giftsNum) {
        giftText.setText(String.valueOf(giftsNum));
    }

    /**
     * Each call restarts the sequence: it shows "+n" at full opacity in its original position,
     * drops any pending start message, and schedules the fade one second later. Two calls half a
     * second apart therefore give a single fade, timed from the second call.
     */
    public void setZhaibiIncrement(int zhaibiIncrement) {
        if(increaseAnimator != null) {
            increaseAnimator.cancel();
        }
        zhaibiIncrementText.setText("+" + zhaibiIncrement);
        zhaibiIncrementText.setVisibility(View.VISIBLE);
        ViewCompat.setTranslationY(zhaibiIncrementText, 0f);
        ViewCompat.setAlpha(zhaibiIncrementText, 1f);
        incrementHandler.removeCallbacksAndMessages(null);
        incrementHandler.scheduleAnimation(1000);
    }

    private class IncrementHandler extends Handler {

        public void scheduleAnimation(long delayMillis) {
            sendEmptyMessageDelayed(291, delayMillis);
        }

        @Override
        public void handleMessage(Message msg) {
            // The text rises by the head height minus the nickname height. For example, 120 - 30 =
            // 90 px, while the alpha falls from 1 to 0 over 1000 ms; afterwards the text is hidden
            // with GONE.
            float translateDistanceY = headImage.getHeight() - nicknameText.getHeight();
            increaseAnimator = AnimatorUtils.playTogether(1000, new AccelerateDecelerateInterpolator(),
                            new AnimatorListenerAdapter() {
                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    zhaibiIncrementText.setVisibility(View.GONE);
                                }
                            },
                            AnimatorUtils.createTranslateYAnimator(zhaibiIncrementText, 0, -translateDistanceY),
                            AnimatorUtils.createFadeAnimator(zhaibiIncrementText, 1f, 0f));
        }
    }

    /**
     * Only the voice and gift views change here; the head keeps the get-mic icon until setHead
     * supplies an avatar. The null check skips starting the animation if the voice drawable is
     * missing.
     */
    public void getMic() {
        isOnMic = true;
        viewWidth = 0;
        giftText.setVisibility(View.VISIBLE);
        voiceImage.setVisibility(View.VISIBLE);
        voiceSilentImage.setVisibility(View.GONE);
        voiceImage.setImageResource(voiceAnimationRes[styleIndex]);
        voiceAnimation = (AnimationDrawable) voiceImage.getDrawable();
        if(voiceAnimation != null && !voiceAnimation.isRunning()) {
            voiceAnimation.start();
        }
    }

    public interface OnMicClickListener {

        public void onHeadClick();

        public void onGiftClick();
    }

    public void setOnMicClickListener(OnMicClickListener micClickListener) {
        this.micClickListener = micClickListener;
    }

    /**
     * Returns the seat to its empty state: it stops any running voice animation, sets a fixed
     * nickname label, and puts back the silent and get-mic icons for the current style. The press
     * filter is then reapplied to the new head drawable.
     */
    public void resetState() {
        isOnMic = false;
        viewWidth = 0;
        giftText.setVisibility(View.GONE);
        voiceImage.setVisibility(View.GONE);
        voiceSilentImage.setVisibility(View.VISIBLE);
        nicknameText.setText("上麦");
        if(voiceAnimation != null && voiceAnimation.isRunning()) {
            voiceAnimation.stop();
        }
        voiceSilentImage.setImageResource(voiceSilentRes[styleIndex]);
        headImage.setImageResource(getMicRes[styleIndex]);
        applyPressedFilter(isPressed);
    }
}
