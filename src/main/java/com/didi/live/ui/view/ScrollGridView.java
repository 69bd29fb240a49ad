/*
 * A GridView that measures every row, so it shows all items at full height inside a scrolling
 * parent instead of scrolling by itself.
 */
package com.didi.live.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

public class ScrollGridView extends GridView {

    public ScrollGridView(Context context, AttributeSet attrs)  {
        super(context, attrs);
    }

    public ScrollGridView(Context context, AttributeSet attrs, int defStyle)  {
        super(context, attrs, defStyle);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Integer.MAX_VALUE >> 2 fits in a MeasureSpec's size bits. AT_MOST with that bound lets
        // the grid report the total height of all its rows.
        super.onMeasure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec(
                Integer.MAX_VALUE >> 2, View.MeasureSpec.AT_MOST));
    }
}
