/*
 * Adds no behavior: each of the three constructors passes its arguments straight to
 * PullToRefreshListView, giving the home list its own type for layouts and lookups.
 */
package com.didi.live.ui.view;

import android.content.Context;
import android.util.AttributeSet;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

/**
 * 首页榜单PullToRefreshListView
 */
public class HomePagePullTorefreshListView extends PullToRefreshListView {

    public HomePagePullTorefreshListView(Context context) {
        super(context);
    }

    public HomePagePullTorefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HomePagePullTorefreshListView(Context context, PullToRefreshBase.Mode mode) {
        super(context, mode);
    }
}
