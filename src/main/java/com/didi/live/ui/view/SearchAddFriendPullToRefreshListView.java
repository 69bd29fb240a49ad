/*
 * A pull-to-refresh list view for the friend search screen. Its three constructors only pass
 * through to PullToRefreshListView, so the class adds no behaviour of its own.
 */
package com.didi.live.ui.view;

import android.content.Context;
import android.util.AttributeSet;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

/**
 *新增加朋友PulltoRefreshListView
 */
public class SearchAddFriendPullToRefreshListView extends PullToRefreshListView {

    public SearchAddFriendPullToRefreshListView(Context context) {
        super(context);
    }

    public SearchAddFriendPullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SearchAddFriendPullToRefreshListView(Context context, PullToRefreshBase.Mode mode) {
        super(context, mode);
    }
}
