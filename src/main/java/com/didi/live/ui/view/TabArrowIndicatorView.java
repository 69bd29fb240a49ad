/*
 * Builds three equal-width tab TextViews in code, colors the selected one and draws a small filled
 * triangle on this view's bottom edge, centred under that tab. A click goes to onClick, which
 * calls selectTab to update currentTab and the colors and then invalidates so onDraw moves the
 * arrow; the listener is told the index afterwards. The first tab is selected during construction
 * without notifying anyone.
 */
package com.didi.live.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.didi.live.R;
import com.didi.live.surface_animation.util.DimensionUtil;

/**
 * 榜单切换条：人气榜、富豪榜、粉丝榜三个标签，选中的标签变色，下边画一个小三角箭头指着它
 */
public class TabArrowIndicatorView extends LinearLayout implements View.OnClickListener {

    /**
     * Array order gives each tab's index, its tag and the value passed to OnTabClickListener.
     */
    private static final int[] TAB_NAMES = {R.string.rank_popularity, R.string.rank_rich, R.string.rank_fans};

    private TextView[] tabViews = new TextView[TAB_NAMES.length];
    private int currentTab;
    private int arrowSize;
    private Paint arrowPaint;
    private Path arrowPath = new Path();
    private OnTabClickListener listener;

    public TabArrowIndicatorView(Context context) {
        super(context);
        initViews();
    }

    public TabArrowIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        setOrientation(HORIZONTAL);
        setBackgroundColor(Color.WHITE);
        // LinearLayout skips onDraw by default; without this the arrow would never be drawn.
        setWillNotDraw(false);
        arrowSize = DimensionUtil.dpToPx(getContext(), 6);
        arrowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        arrowPaint.setColor(getResources().getColor(R.color.background_color));
        int padding = DimensionUtil.dpToPx(getContext(), 12);
        for (int i = 0; i < TAB_NAMES.length; i++) {
            TextView tab = new TextView(getContext());
            tab.setGravity(Gravity.CENTER);
            // The extra arrowSize of bottom padding keeps the text clear of the strip where the
            // arrow is drawn.
            tab.setPadding(0, padding, 0, padding + arrowSize);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            tab.setText(TAB_NAMES[i]);
            // The index is stored as the tag so one shared click handler can tell the tabs apart.
            tab.setTag(i);
            tab.setOnClickListener(this);
            addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            tabViews[i] = tab;
        }
        selectTab(0);
    }

    @Override
    public void onClick(View v) {
        int index = (Integer) v.getTag();
        selectTab(index);
        if (listener != null) {
            listener.onTabClick(index);
        }
    }

    private void selectTab(int index) {
        currentTab = index;
        for (int i = 0; i < tabViews.length; i++) {
            tabViews[i].setTextColor(getResources().getColor(i == index ? R.color.orange_text_color : R.color.gray5_color));
        }
        invalidate();
    }

    /**
     * 箭头画在选中标签的正下方，与下面内容的底色相同
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        TextView tab = tabViews[currentTab];
        // getLeft is relative to this view, so it fits this canvas directly; a tab at left 240 px
        // and 120 px wide gives centerX 300.
        float centerX = tab.getLeft() + tab.getWidth() / 2f;
        float bottom = getHeight();
        arrowPath.reset();
        // The base runs from centerX - arrowSize to centerX + arrowSize on the bottom edge and the
        // tip sits arrowSize above, so the triangle is twice as wide as tall.
        arrowPath.moveTo(centerX - arrowSize, bottom);
        arrowPath.lineTo(centerX, bottom - arrowSize);
        arrowPath.lineTo(centerX + arrowSize, bottom);
        arrowPath.close();
        canvas.drawPath(arrowPath, arrowPaint);
    }

    public void setOnTabClickListener(OnTabClickListener listener) {
        this.listener = listener;
    }

    public interface OnTabClickListener {
        /**
         * @param tabIndex 0 人气榜，1 富豪榜，2 粉丝榜
         */
        void onTabClick(int tabIndex);
    }
}
