/*
 * A LinearLayout panel meant to sit where the soft keyboard would appear, sized to KeyboardUtil's
 * clamped panel height. Its visibility is coordinated through flags. setIsKeyboardShowing blocks
 * ordinary attempts to make it visible. setIsHide makes the next measure pass collapse it to GONE
 * at zero size. setIsShow(true) forces it visible past the keyboard check.
 */
package com.didi.live.ui.view.keyboardswitch;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public class PanelLayout extends LinearLayout {
    private boolean hidden = false;
    private boolean shown = true;
    private boolean keyboardShowing = false;

    public PanelLayout(Context context) {
        super(context);
        init();
    }

    public PanelLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public PanelLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        updatePanelHeight();
    }

    /**
     * Skipped in the layout editor and when the current height already matches. The change is
     * posted to run on the view's message queue. At construction getHeight() is 0, so outside the
     * editor any non-zero panel height posts this update.
     */
    public void updatePanelHeight() {
        if (isInEditMode() || getHeight() == KeyboardUtil.getPanelHeight(getContext())) {
            return; //nothing to do
        }
        post(new Runnable() {
            @Override
            public void run() {
                ViewGroup.LayoutParams params = getLayoutParams();
                // A view with no layout params yet gets new params that match the parent's width
                // and use the panel height.
                if (params == null) {
                    params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            KeyboardUtil.getPanelHeight(getContext()));
                } else {
                    params.height = KeyboardUtil.getPanelHeight(getContext());
                }
                setLayoutParams(params);
            }
        });
    }

    @Override
    public void setVisibility(int visibility) {
        // Any request to show clears the hidden flag, even when the keyboard check below then
        // blocks the change.
        if (visibility == View.VISIBLE) {
            hidden = false;
        }

        // While the keyboard is showing the panel is not made visible.
        if (visibility != this.getVisibility() && !(keyboardShowing && visibility == View.VISIBLE)) {
            super.setVisibility(visibility);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // While hidden, the panel is forced to GONE and measured at exactly 0 by 0, so it takes no
        // space on this pass.
        if (hidden) {
            setVisibility(View.GONE);
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.EXACTLY);
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.EXACTLY);
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Only setVisibility reads this flag; setting it does not change the current visibility.
     */
    public void setIsKeyboardShowing(boolean isKeyboardShowing) {
        keyboardShowing = isKeyboardShowing;
    }

    /**
     * Calls super directly, skipping the keyboard check and the hidden reset in setVisibility.
     * Passing false only records the flag.
     */
    public void setIsShow(boolean isShow) {
        shown = isShow;
        if (shown) {
            super.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Takes effect on the next measure pass, not immediately.
     */
    public void setIsHide(boolean isHide) {
        hidden = isHide;
    }
}
