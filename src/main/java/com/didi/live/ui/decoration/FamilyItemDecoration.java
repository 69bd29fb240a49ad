/*
 * Adds 8dp of space under every item of a vertical RecyclerView; the pixel size is worked out once
 * from the context in the constructor.
 */
package com.didi.live.ui.decoration;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.didi.live.surface_animation.util.DimensionUtil;

/**
 * 直播间家族成员竖排列表的间距：每个成员下方留8dp
 */
public class FamilyItemDecoration extends RecyclerView.ItemDecoration {

    private int space;

    public FamilyItemDecoration(Context context) {
        space = DimensionUtil.dpToPx(context, 8f);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Only the bottom offset is set, so the last item also gets the gap below it.
        outRect.set(0, 0, 0, space);
    }
}
