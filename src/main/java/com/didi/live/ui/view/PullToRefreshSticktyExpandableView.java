/*
 * A pull-to-refresh wrapper from the handmark library whose inner scrolling view is a
 * StickyExpandableListView. The base class builds that inner view by calling
 * createRefreshableView.
 */
package com.didi.live.ui.view;

import android.content.Context;
import android.util.AttributeSet;

import com.handmark.pulltorefresh.library.PullToRefreshAdapterViewBase;

/**
 * 寨友列表的下拉刷新：包住一个StickyExpandableListView
 */
public class PullToRefreshSticktyExpandableView extends PullToRefreshAdapterViewBase<StickyExpandableListView> {

    public PullToRefreshSticktyExpandableView(Context context) {
        super(context);
    }

    public PullToRefreshSticktyExpandableView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 列表带上布局里的属性，id 换成 android.R.id.list，不与外层重复
     */
    @Override
    protected StickyExpandableListView createRefreshableView(Context context, AttributeSet attrs) {
        // Passing the same attributes lets the layout's attributes reach the inner list as well.
        StickyExpandableListView listView = new StickyExpandableListView(context, attrs);
        listView.setId(android.R.id.list);
        return listView;
    }
}
