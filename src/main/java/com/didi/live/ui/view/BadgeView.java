/*
 * A count badge shown as a rounded label, white bold text on the badge_back color, at the
 * top-right of a target view. setTargetView puts the badge in the same FrameLayout as the target,
 * adding a wrapper FrameLayout in the target's place when the parent is not one already.
 * setBadgeCount sets the text and the visibility together. setBadgeGravity and setBadgeMargin
 * change the FrameLayout.LayoutParams that init sets.
 */
package com.didi.live.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.didi.live.R;
import com.didi.live.surface_animation.util.DimensionUtil;

/**
 * 挂在目标控件上的未读数角标。数量不大于0时隐藏，超过99显示"99+"。
 */
public class BadgeView extends TextView {

    public BadgeView(Context context) {
        this(context, null);
    }

    public BadgeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        // FrameLayout params are set here because setBadgeGravity and setBadgeMargin cast
        // getLayoutParams to that type, and addView(this) keeps them.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.RIGHT | Gravity.TOP;
        setLayoutParams(params);
        setTextColor(Color.WHITE);
        setTypeface(Typeface.DEFAULT_BOLD);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        setGravity(Gravity.CENTER);
        int padding = DimensionUtil.dpToPx(context, 5);
        setPadding(padding, 0, padding, 0);
        setMinWidth(DimensionUtil.dpToPx(context, 18));
        setMinHeight(DimensionUtil.dpToPx(context, 18));
        GradientDrawable background = new GradientDrawable();
        // A 9dp radius on an 18dp minimum height makes a circle for one digit and a pill for wider
        // text.
        background.setCornerRadius(DimensionUtil.dpToPx(context, 9));
        background.setColor(getResources().getColor(R.color.badge_back));
        setBackgroundDrawable(background);
        // Starts with a count of 0, so the badge is hidden until a positive count is set.
        setBadgeCount(0);
    }

    public void setBadgeCount(int count) {
        // For example 5 shows "5", 150 shows "99+", and 0 or -3 sets the text but hides the view
        // with GONE.
        setText(count > 99 ? "99+" : String.valueOf(count));
        setVisibility(count > 0 ? VISIBLE : GONE);
    }

    public void setBadgeGravity(int gravity) {
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) getLayoutParams();
        params.gravity = gravity;
        setLayoutParams(params);
    }

    public void setBadgeMargin(int left, int top, int right, int bottom) {
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) getLayoutParams();
        params.setMargins(left, top, right, bottom);
        setLayoutParams(params);
    }

    /**
     * 把角标挂到目标控件上：目标的父控件是FrameLayout时直接加进去；
     * 否则用一个FrameLayout在原位置替换目标，再把目标和角标放进这个FrameLayout。
     */
    public void setTargetView(View target) {
        // Detaching first means calling this again moves the badge to the new target, and passing
        // null just removes it.
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
        if (target == null) {
            return;
        }
        ViewParent parent = target.getParent();
        if (parent instanceof FrameLayout) {
            ((FrameLayout) parent).addView(this);
        } else if (parent instanceof ViewGroup) {
            ViewGroup parentContainer = (ViewGroup) parent;
            // The target's index and layout params are saved before removal, so the wrapper takes
            // the same slot and size in the old parent.
            int index = parentContainer.indexOfChild(target);
            ViewGroup.LayoutParams targetParams = target.getLayoutParams();
            parentContainer.removeView(target);

            FrameLayout badgeContainer = new FrameLayout(getContext());
            parentContainer.addView(badgeContainer, index, targetParams);
            // The target fills the wrapper, and the badge is added after it so it is drawn on top.
            // A target with no parent gets no badge.
            badgeContainer.addView(target, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            badgeContainer.addView(this);
        }
    }
}
