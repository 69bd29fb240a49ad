/*
 * Spaces a horizontal row of viewer avatars 6dp apart by giving every item except the first a left
 * offset; the pixel size is fixed when the decoration is constructed.
 */
package com.didi.live.ui.decoration;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.didi.live.surface_animation.util.DimensionUtil;

/**
 * 直播间在线观众横排头像的间距：第一个之外的头像左边留6dp
 */
public class ViewerItemDecoration extends RecyclerView.ItemDecoration {

    private int space;

    public ViewerItemDecoration(Context context) {
        space = DimensionUtil.dpToPx(context, 6f);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // Adapter position 0 gets no offset, so the row starts flush with the list's edge.
        outRect.set(position == 0 ? 0 : space, 0, 0, 0);
    }
}
