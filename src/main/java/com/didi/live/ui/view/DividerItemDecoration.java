/*
 * Reserves a strip after every RecyclerView child and paints it as a filled rectangle in the
 * line_color resource. The strip sits below each child in vertical mode and to its right in
 * horizontal mode. getItemOffsets makes the room and onDraw paints into it, so both read the same
 * dividerSize. The size is in raw pixels and defaults to 1. In vertical mode each line starts 68
 * dp in from the left padding.
 */
package com.didi.live.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;

import com.didi.live.R;
import com.didi.live.surface_animation.util.DimensionUtil;

public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    private Paint dividerPaint;
    private int orientation = LinearLayoutManager.VERTICAL;
    private int dividerSize = 1;
    private Context context;
    private DisplayMetrics displayMetrics;

    public DividerItemDecoration(Context context, int orientation) {
        this.context = context;
        this.orientation = orientation;

        // Only LinearLayoutManager.VERTICAL or HORIZONTAL are accepted. Anything else throws
        // before the metrics and paint are set up.
        if (orientation != LinearLayoutManager.VERTICAL
                && orientation != LinearLayoutManager.HORIZONTAL) {
            throw new IllegalArgumentException("Please configure correct orientation params.");
        }

        displayMetrics = context.getResources().getDisplayMetrics();
        // Converting with COMPLEX_UNIT_PX returns the value unchanged, so dividerSize stays in raw
        // pixels: 1 stays 1.
        dividerSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, dividerSize, displayMetrics);

        dividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dividerPaint.setColor(this.context.getResources().getColor(R.color.line_color));
        dividerPaint.setStyle(Paint.Style.FILL);
    }

    /**
     * Returns this so calls can be chained after the constructor. The new size is used for offsets
     * and drawing from the next layout and draw on.
     */
    public DividerItemDecoration setDividerSize(int dividerSize) {
        this.dividerSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, dividerSize, displayMetrics);
        return this;
    }

    public DividerItemDecoration setDividerColor(int color) {
        dividerPaint.setColor(color);
        return this;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);

        if (orientation == LinearLayoutManager.VERTICAL) {
            drawVertical(c, parent);
        } else {
            drawHorizontal(c, parent);
        }
    }

    private void drawVertical(Canvas c, RecyclerView parent) {
        // The 68 dp inset leaves the left part of each row without a line; the right end stops at
        // the parent's right padding.
        int left = parent.getPaddingLeft() + DimensionUtil.dpToPx(context, 68.0F);
        int right = parent.getMeasuredWidth() - parent.getPaddingRight();

        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);

            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

            // Example: a child with bottom 200, bottom margin 0 and dividerSize 1 gets a rectangle
            // from y 200 to 201. That is the space reserved by getItemOffsets.
            final int top = child.getBottom() + params.bottomMargin;
            final int bottom = top + dividerSize;
            c.drawRect(left, top, right, bottom, dividerPaint);
        }
    }

    private void drawHorizontal(Canvas c, RecyclerView parent) {
        int top = parent.getPaddingTop();
        int bottom = parent.getMeasuredHeight() - parent.getPaddingBottom();

        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

            // Same scheme on the x axis, spanning the parent's height inside its top and bottom
            // padding, with no inset.
            final int left = child.getRight() + params.rightMargin;
            final int right = left + dividerSize;
            c.drawRect(left, top, right, bottom, dividerPaint);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (orientation == LinearLayoutManager.VERTICAL) {
            // Every item gets the offset, including the last, so a divider is also drawn after the
            // final child.
            outRect.set(0, 0, 0, dividerSize);
        } else {
            outRect.set(0, 0, dividerSize, 0);
        }
    }
}
