/*
 * Shows the home-page room list as a three-column grid instead of the base class's list. It keeps
 * all of the loading, paging and refresh logic of HomePageHotBaseFragment. onCreateView builds a
 * pull-to-refresh grid, binds the shared rooms list to NewestAnchorAdapter and reuses the base
 * refresh listeners. finishRefresh is redirected to the grid.
 */
package com.didi.live.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.didi.live.surface_animation.util.DimensionUtil;
import com.didi.live.ui.adapter.NewestAnchorAdapter;
import com.handmark.pulltorefresh.library.PullToRefreshAdapterViewBase;

/**
 * 首页三列宫格的房间列表（最新）：加载和分页同HomePageHotBaseFragment，只是换成宫格显示
 */
public abstract class HomePageGridViewLayoutBaseFragment extends HomePageHotBaseFragment {

    private PullToRefreshAdapterViewBase<GridView> pullRefreshGridView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The library base class is subclassed inline only to supply a GridView as the refreshable
        // view.
        pullRefreshGridView = new PullToRefreshAdapterViewBase<GridView>(getContext()) {
            @Override
            protected GridView createRefreshableView(Context context, AttributeSet attrs) {
                GridView gridView = new GridView(context, attrs);
                gridView.setNumColumns(3);
                // NewestAnchorAdapter算格子宽度时给三列之间留了4dp
                gridView.setHorizontalSpacing(DimensionUtil.dpToPx(context, 2));
                gridView.setVerticalSpacing(DimensionUtil.dpToPx(context, 2));
                return gridView;
            }
        };
        // Assigning the inherited adapter field lets the base page callbacks call
        // notifyDataSetChanged on the grid adapter. super.onCreateView is not called, so the base
        // list and recommendContainer are never created here.
        adapter = new NewestAnchorAdapter(rooms, getContext());
        pullRefreshGridView.setAdapter(adapter);
        setRefreshListeners(pullRefreshGridView);
        return pullRefreshGridView;
    }

    /**
     * The override is needed because the inherited pullRefreshView is never set in this class, and
     * the base version would call it.
     */
    @Override
    protected void finishRefresh() {
        pullRefreshGridView.onRefreshComplete();
    }
}
