/*
 * Builds a one-line banner in code, fills it from a BroadcastBean, and slides it across the screen
 * once from right to left. showGlobalGift creates, binds, positions and adds the view. play then
 * waits one layout pass to learn the banner's width and starts the animator. When the animation
 * ends the view removes itself, which is what lets a later broadcast show, since showGlobalGift
 * drops broadcasts while a banner is present.
 */
package com.didi.live.ui.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.didi.live.R;
import com.didi.live.entity.im.msgpush.BroadcastBean;
import com.didi.live.entity.netbean.GiftHotData;
import com.didi.live.helper.HotDataManager;
import com.didi.live.helper.ImageLoader;
import com.didi.live.surface_animation.util.DimensionUtil;
import com.didi.live.util.ScreenUtils;
import com.didi.live.util.ViewUtils;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.animation.ObjectAnimator;

/**
 * 全站礼物横幅：别的房间送出大礼物时，在直播间上方从右向左飘过送礼人头像、广播内容和礼物图标，飘完自己移除
 */
public class GlobalGiftAnimationView extends LinearLayout {

    // 横幅飘过屏幕的时长
    private static final long DURATION = 8000;

    private YzImageView faceView;
    private TextView contentView;
    private YzImageView giftView;

    public GlobalGiftAnimationView(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        // Both icons are 32dp squares; padding is 4dp, 12dp on the right, with 8dp margins on each
        // side of the text.
        int iconSize = DimensionUtil.dpToPx(getContext(), 32f);
        int padding = DimensionUtil.dpToPx(getContext(), 4f);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setPadding(padding, padding, padding * 3, padding);
        setBackgroundColor(getResources().getColor(R.color.transparent_dark));

        faceView = new YzImageView(getContext());
        addView(faceView, new LayoutParams(iconSize, iconSize));

        contentView = new TextView(getContext());
        contentView.setTextColor(getResources().getColor(R.color.white));
        contentView.setTextSize(13);
        contentView.setSingleLine();
        LayoutParams contentLp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        contentLp.leftMargin = padding * 2;
        contentLp.rightMargin = padding * 2;
        addView(contentView, contentLp);

        giftView = new YzImageView(getContext());
        addView(giftView, new LayoutParams(iconSize, iconSize));
    }

    private void bind(BroadcastBean broadcastBean) {
        // Falls back to the circular placeholder when there is no user or the face path is empty.
        if (broadcastBean.user != null && !TextUtils.isEmpty(broadcastBean.user.face)) {
            ImageLoader.loadSmallAvatar(faceView, ViewUtils.getImageFullUrl(broadcastBean.user.face), R.mipmap.default_place_holder_circel);
        } else {
            faceView.setImageResource(R.mipmap.default_place_holder_circel);
        }
        contentView.setText(broadcastBean.getRoomfulString());
        // 礼物图标取自缓存的礼物热数据，没有时不显示
        GiftHotData giftData = HotDataManager.getInstance().getCachedGiftData();
        // broadcastBean.info must be non-null here. Either a missing gift cache or a gid with no
        // entry hides the gift icon.
        GiftHotData.DataEntity gift = giftData == null ? null : giftData.findGiftDataByGid(broadcastBean.info.gid);
        if (gift != null) {
            ImageLoader.loadAvatarWithPlaceholder(giftView, ViewUtils.getImageFullUrl(gift.resource), R.mipmap.icon_gift_placehold);
        } else {
            giftView.setVisibility(GONE);
        }
    }

    private void play() {
        // Read once, before the post, and used as the start position.
        final int screenWidth = ScreenUtils.getScreenWidth(getContext());
        // 布局后才知道横幅宽度，飘到完全移出左边为止
        post(new Runnable() {
            @Override
            public void run() {
                // Runs from just off the right edge to the banner's own width past the left edge
                // at constant speed. Example: a 1080px screen and a 600px banner travel 1680px in
                // 8 seconds, about 210px per second.
                ObjectAnimator animator = ObjectAnimator.ofFloat(GlobalGiftAnimationView.this, "translationX", screenWidth, -getWidth());
                animator.setDuration(DURATION);
                animator.setInterpolator(new LinearInterpolator());
                animator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // Removing the view frees the single banner slot that showGlobalGift
                        // checks for.
                        ViewGroup parent = (ViewGroup) getParent();
                        if (parent != null) {
                            parent.removeView(GlobalGiftAnimationView.this);
                        }
                    }
                });
                animator.start();
            }
        });
    }

    /**
     * 一次只飘一条横幅，正在飘的时候来的广播不显示
     */
    public static void showGlobalGift(LiveAboveView aboveView, BroadcastBean broadcastBean) {
        // Only direct children are checked, so a banner nested deeper would not block a new one.
        for (int i = 0; i < aboveView.getChildCount(); i++) {
            if (aboveView.getChildAt(i) instanceof GlobalGiftAnimationView) {
                return;
            }
        }
        GlobalGiftAnimationView view = new GlobalGiftAnimationView(aboveView.getContext());
        view.bind(broadcastBean);
        // Starting off-screen before adding keeps the banner from showing at the left edge during
        // the layout pass that play waits for.
        view.setTranslationX(ScreenUtils.getScreenWidth(aboveView.getContext()));
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.TOP | Gravity.LEFT;
        // Placed 120dp below the top, at the left; only translationX moves it afterwards.
        lp.topMargin = DimensionUtil.dpToPx(aboveView.getContext(), 120f);
        aboveView.addView(view, lp);
        view.play();
    }
}
