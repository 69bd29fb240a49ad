/*
 * Registers itself as its own scroll listener. It calls the listener each time scrolling settles
 * with the first row visible, and uses the refreshing flag to block repeats until
 * onRefreshComplete clears it. The listener's onRefreshComplete method is the request to start
 * loading, not a completion notice.
 */
package com.didi.live.ui.view.scrolltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * 滑到顶部加载更早记录的列表：滚动停在第一行时回调 RefreshCompleteListener，
 * 数据加载完后调用 onRefreshComplete() 才能再次触发。
 */
public class ScrollToRefreshListView extends ListView implements AbsListView.OnScrollListener {

    private RefreshCompleteListener refreshCompleteListener;
    /**
     * 正在加载时为 true，期间不再回调
     */
    private boolean refreshing;

    public ScrollToRefreshListView(Context context) {
        super(context);
        // A ListView keeps only one scroll listener, so a later setOnScrollListener call elsewhere
        // would replace this one and stop loads from being requested.
        setOnScrollListener(this);
    }

    public ScrollToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnScrollListener(this);
    }

    public void setOnRefreshCompleteListener(RefreshCompleteListener listener) {
        this.refreshCompleteListener = listener;
    }

    /**
     * 一页数据显示完后调用，允许下一次滑到顶部时再加载
     */
    public void onRefreshComplete() {
        // Without this call, refreshing stays true and no further load is requested.
        refreshing = false;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // 只在用户滑动停下且第一行可见时加载，列表初次显示时不触发
        if (scrollState == SCROLL_STATE_IDLE && getFirstVisiblePosition() == 0
                && !refreshing && refreshCompleteListener != null) {
            // Set before calling out, so a scroll state change during the callback does not start
            // a second load.
            refreshing = true;
            refreshCompleteListener.onRefreshComplete();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    public interface RefreshCompleteListener {
        void onRefreshComplete();
    }
}
