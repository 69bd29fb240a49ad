/*
 * Base for the home-page room lists. Subclasses only send the first-page and next-page requests
 * and pass in FirstPageCallback or NextPageCallback. A pull-down sets isRefreshing and calls
 * loadFirstPage. Reaching the last item calls loadNextPage. The first-page reply replaces the
 * shared rooms list and sets currentPage to 1, and a non-empty next page is appended and advances
 * currentPage. HouseListAdapter draws each room as a big card or a small row depending on haveMC.
 */
package com.didi.live.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;

import com.didi.live.R;
import com.didi.live.api.UiCallback;
import com.didi.live.base.BaseFragment;
import com.didi.live.entity.CityEntity;
import com.didi.live.entity.RoomEntity;
import com.didi.live.entity.netbean.HomePageHouseDataBean;
import com.didi.live.ui.view.home_page.HomePageBigLiveItemView;
import com.didi.live.ui.view.home_page.HomePageSmallLiveItemView;
import com.didi.live.util.ToastUtils;
import com.didi.live.util.UserSession;
import com.handmark.pulltorefresh.library.PullToRefreshAdapterViewBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页房间列表的基类：下拉刷新第一页，滑到底加载下一页。正在直播的房间用大卡片，其余用小条目。
 * 子类只决定怎样请求第一页和下一页。
 */
public abstract class HomePageHotBaseFragment extends BaseFragment {

    protected PullToRefreshListView pullRefreshView;
    /**
     * 列表上面的容器（R.id.home_page_hot_base_fragment_container），关注为空时放推荐主播
     */
    protected FrameLayout recommendContainer;
    protected BaseAdapter adapter;
    /**
     * The single list that both callbacks change and the adapter reads, so it is only ever cleared
     * or appended to, never replaced.
     */
    protected List<RoomEntity> rooms = new ArrayList<>();
    /**
     * 已加载到的页码，第一页为1
     */
    protected int currentPage;
    /**
     * 从第一页重新加载时为true，第一页返回后清掉
     */
    protected boolean isRefreshing = true;
    protected String sortType = "";

    /**
     * 请求第一页，结果交给FirstPageCallback
     */
    public abstract void loadFirstPage();

    /**
     * 请求currentPage的下一页，结果交给NextPageCallback
     */
    public abstract void loadNextPage();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A FrameLayout root lets recommendContainer lie over the list at full size.
        FrameLayout rootView = new FrameLayout(getContext());
        pullRefreshView = new PullToRefreshListView(getContext());
        adapter = new HouseListAdapter();
        pullRefreshView.setAdapter(adapter);
        // Subclasses that build their own refresh view call this same method, so pull and
        // scroll-to-end behave the same in every layout.
        setRefreshListeners(pullRefreshView);
        rootView.addView(pullRefreshView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        recommendContainer = new FrameLayout(getContext());
        recommendContainer.setId(R.id.home_page_hot_base_fragment_container);
        // The recommend container starts INVISIBLE. It is added after the list, so when shown it
        // is drawn on top of the list.
        recommendContainer.setVisibility(View.INVISIBLE);
        rootView.addView(recommendContainer, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return rootView;
    }

    /**
     * 下拉时从第一页重新加载，滑到最后一项时加载下一页
     */
    protected void setRefreshListeners(PullToRefreshAdapterViewBase refreshView) {
        refreshView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshBase refreshView) {
                // The flag is set before the request so subclasses can tell a full reload from
                // paging while the request runs.
                isRefreshing = true;
                loadFirstPage();
            }
        });
        refreshView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                // Runs every time the last item comes into view. How repeats are handled is left
                // to loadNextPage.
                loadNextPage();
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The first load starts once the activity exists, after onCreateView has created the
        // adapter that the callback will notify.
        loadFirstPage();
    }

    /**
     * 请求用的城市编码；没有保存城市时为空串
     */
    protected String cityCode() {
        CityEntity city = UserSession.getCity();
        // The city code is turned into a string. With no saved city the request gets "" instead of
        // null.
        return city == null ? "" : String.valueOf(city.getCityCode());
    }

    /**
     * 第一页返回：用它替换列表
     */
    protected void onHouseDataLoaded(HomePageHouseDataBean resp) {
        rooms.clear();
        // A null room list from the server empties the screen instead of throwing.
        if (resp.getRooms() != null) {
            rooms.addAll(resp.getRooms());
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * 收起下拉刷新的头部
     */
    protected void finishRefresh() {
        pullRefreshView.onRefreshComplete();
    }

    protected class FirstPageCallback extends UiCallback<HomePageHouseDataBean> {
        @Override
        public void onSucceeded(HomePageHouseDataBean resp) {
            if (resp.httpRequestSuccess()) {
                // The page counter resets only on success, so a failed refresh keeps the old page
                // number and rows.
                currentPage = 1;
                onHouseDataLoaded(resp);
            } else {
                resp.toastDetail();
            }
        }

        @Override
        public void onFailed() {
            ToastUtils.showConnectError();
        }

        @Override
        public void onFinished() {
            // onFinished runs after success or failure, so the refresh flag is always cleared and
            // the pull header always closes.
            super.onFinished();
            isRefreshing = false;
            finishRefresh();
        }
    }

    protected class NextPageCallback extends UiCallback<HomePageHouseDataBean> {
        @Override
        public void onSucceeded(HomePageHouseDataBean resp) {
            // 空页说明没有更多，页码不动
            if (resp.httpRequestSuccess() && resp.getRooms() != null && resp.getRooms().size() > 0) {
                // The counter advances only when rows arrive: loading page 2 after page 1 sets
                // currentPage to 2, while an empty reply leaves it at 1 so the same page is asked
                // for next time.
                currentPage++;
                rooms.addAll(resp.getRooms());
                adapter.notifyDataSetChanged();
            }
        }

        @Override
        public void onFailed() {
            ToastUtils.showConnectError();
        }
    }

    /**
     * 正在直播（haveMC为1）的房间显示大卡片，其余显示小条目
     */
    private class HouseListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return rooms.size();
        }

        @Override
        public Object getItem(int position) {
            return rooms.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getViewTypeCount() {
            // Two view types keep ListView from handing a big-card view to a small-row slot when
            // it recycles views.
            return 2;
        }

        @Override
        public int getItemViewType(int position) {
            // For example haveMC 1 gives type 0, a big card, while 0 or any other value gives type
            // 1, a small row.
            return rooms.get(position).getHaveMC() == 1 ? 0 : 1;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            RoomEntity room = rooms.get(position);
            if (getItemViewType(position) == 0) {
                // The cast of convertView is sound because ListView only recycles a view into a
                // position that has the same view type.
                HomePageBigLiveItemView itemView = convertView == null
                        ? new HomePageBigLiveItemView(getContext(), false) : (HomePageBigLiveItemView) convertView;
                itemView.bindRoom(room, position);
                return itemView;
            } else {
                HomePageSmallLiveItemView itemView = convertView == null
                        ? new HomePageSmallLiveItemView(getContext()) : (HomePageSmallLiveItemView) convertView;
                itemView.bindRoom(room, position);
                return itemView;
            }
        }
    }
}
