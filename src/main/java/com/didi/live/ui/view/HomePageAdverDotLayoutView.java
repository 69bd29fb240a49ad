/*
 * Keeps a horizontal row of round dots for a pager. setDotCount rebuilds the row and highlights
 * the first dot. selectDot dims all but one by alpha: 1 for the selected dot and 0.4 for the rest.
 */
package com.didi.live.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.didi.live.surface_animation.util.DimensionUtil;

/**
 * 首页广告轮播条下面的小圆点，当前页的圆点为白色，其余为半透明
 */
public class HomePageAdverDotLayoutView extends LinearLayout {

    private int selected;

    public HomePageAdverDotLayoutView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
    }

    public HomePageAdverDotLayoutView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    /**
     * 重新生成count个圆点，并选中第一个
     */
    public void setDotCount(int count) {
        removeAllViews();
        // Each dot is a 6dp white oval with a 3dp margin on either side.
        int size = DimensionUtil.dpToPx(getContext(), 6);
        int margin = DimensionUtil.dpToPx(getContext(), 3);
        for (int i = 0; i < count; i++) {
            View dot = new View(getContext());
            GradientDrawable drawable = new GradientDrawable();
            drawable.setShape(GradientDrawable.OVAL);
            drawable.setColor(Color.WHITE);
            dot.setBackgroundDrawable(drawable);
            LayoutParams params = new LayoutParams(size, size);
            params.setMargins(margin, 0, margin, 0);
            addView(dot, params);
        }
        selected = 0;
        selectDot(0);
    }

    public void selectDot(int position) {
        // With no dots there is nothing to select, and the modulo below would divide by zero.
        if (getChildCount() == 0) {
            return;
        }
        // The position wraps around the dot count, so with 4 dots position 6 selects dot 2. A
        // negative position gives a negative remainder and leaves every dot dimmed.
        selected = position % getChildCount();
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setAlpha(i == selected ? 1f : 0.4f);
        }
    }
}
