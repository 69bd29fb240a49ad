// Stand-in for the fork-only PtrSwipeMenuListView of the pull-to-refresh library (not served by
// any registry): pull-to-refresh over a com.swipe.menu.SwipeMenuListView; onRefreshSuccess() ends
// a refresh and shows a short success note in the header first.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;

import com.swipe.menu.SwipeMenuListView;

public class PtrSwipeMenuListView extends PullToRefreshAdapterViewBase<SwipeMenuListView> {

    public PtrSwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected SwipeMenuListView createRefreshableView(Context context, AttributeSet attrs) {
        SwipeMenuListView listView = new SwipeMenuListView(context, attrs);
        listView.setId(android.R.id.list);
        return listView;
    }

    public void onRefreshSuccess() {
        finishRefresh("刷新成功");
    }
}
