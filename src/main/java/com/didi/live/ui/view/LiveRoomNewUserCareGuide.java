/*
 * A self-styled tip label that places itself in the Activity's content FrameLayout, just below a
 * target view. It removes itself when tapped or when removeGuideView is called. Placement waits
 * for a post on the target, so the target's position and height are known by then.
 */
package com.didi.live.ui.view;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.didi.live.R;
import com.didi.live.surface_animation.util.DimensionUtil;

/**
 * 新用户第一次进直播间时的关注引导：在主播头像下方显示一条提示，点一下或关注按钮隐藏时移除
 */
public class LiveRoomNewUserCareGuide extends TextView implements View.OnClickListener {

    public LiveRoomNewUserCareGuide(Context context) {
        super(context);
        // The horizontal padding is 8dp and the vertical padding is half of that.
        int padding = DimensionUtil.dpToPx(context, 8f);
        setPadding(padding, padding / 2, padding, padding / 2);
        setText(R.string.guide_follow_anchor);
        setTextColor(getResources().getColor(R.color.white));
        setTextSize(12);
        setBackgroundResource(R.drawable.shape_orange_round_rect);
        setOnClickListener(this);
    }

    /**
     * 布局完成后把提示加到界面内容层，位置在目标view的正下方
     */
    public void setAnchorTarget(final View target) {
        target.post(new Runnable() {
            @Override
            public void run() {
                // Skips placement if the label is already attached, and for any context that is
                // not an Activity, since only an Activity has a content view to join.
                if (getParent() != null || !(getContext() instanceof Activity)) return;
                FrameLayout content = (FrameLayout) ((Activity) getContext()).findViewById(android.R.id.content);
                int[] targetPos = new int[2];
                target.getLocationInWindow(targetPos);
                int[] contentPos = new int[2];
                content.getLocationInWindow(contentPos);
                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // Both positions are in window coordinates, so the content view's offset is
                // subtracted. A target at (40, 300), content at (0, 75) and a target height of 100
                // give a left margin of 40 and a top margin of 325.
                lp.leftMargin = targetPos[0] - contentPos[0];
                lp.topMargin = targetPos[1] - contentPos[1] + target.getHeight();
                content.addView(LiveRoomNewUserCareGuide.this, lp);
            }
        });
    }

    public void removeGuideView() {
        // Does nothing when the label is not attached, so repeated calls are harmless.
        ViewGroup parent = (ViewGroup) getParent();
        if (parent != null) {
            parent.removeView(this);
        }
    }

    @Override
    public void onClick(View v) {
        removeGuideView();
    }
}
