/*
 * Abstract base for rank list fragments shown under a PopularityAndRichMainFragement parent, which
 * holds one listener and displays the user's rank number. Subclasses supply initAdapter,
 * initListeners and loadData, and dataCallback merges each response into rankList. rankList is
 * shared with both the top-three header and the adapter. Paging state is pageIndex plus the
 * server's dataKey, and isLoading lets only one request run at a time. Being shown again resets
 * the paging and reloads, and tapping my rank either scrolls the list to the user's row or opens a
 * full rank screen.
 */
package com.didi.live.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import com.bumptech.glide.Glide;
import com.didi.live.R;
import com.didi.live.api.CacheCallback;
import com.didi.live.base.BaseFragment;
import com.didi.live.util.StringUtils;
import com.didi.live.util.ToastUtils;
import com.didi.live.entity.OnLineRankListBean;
import com.didi.live.helper.StateHolder;
import com.didi.live.ui.HomepageFooterView;
import com.didi.live.ui.adapter.PopularityRankAdapter;
import com.didi.live.ui.activity.rank_list.MyRankActivitiy_;
import com.didi.live.ui.view.HomePagePullTorefreshListView;
import com.didi.live.ui.view.rank_list.PopularityRichTopThreeView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.ArrayList;
import java.util.List;

/**
 * 人气，财富榜区
 */

public abstract class PopularityAndRichBaseFragment extends BaseFragment implements
        AbsListView.OnScrollListener, PopularityAndRichMainFragement.OnMyRankClickListener,
        PullToRefreshBase.OnLastItemVisibleListener {

    HomePagePullTorefreshListView rankListView;
    private ListView listView;

    protected PopularityRichTopThreeView topThreeView;
    protected PopularityRankAdapter adapter;
    protected List<OnLineRankListBean.RanklistEntity> rankList = new ArrayList<>();
    protected HomepageFooterView footerView;

    protected View emptyView;

    /**
     * Counts network pages merged since the last reset; 0 means the next response replaces the
     * list.
     */
    protected int pageIndex;
    /**
     * Server key for the ranking snapshot the loaded pages came from; empty until the first
     * network response.
     */
    protected String dataKey = "";
    /**
     * The user's own rank from the last response; 0 is shown as no rank.
     */
    protected int myRank;

    /**
     * Read when the top-three header is built, after initAdapter runs, so a subclass must set it
     * by then.
     */
    protected int rankType;

    protected boolean dirty;
    protected boolean pending;
    protected boolean isHidden;
    protected boolean popularityPending;
    protected boolean richPending;

    /**
     * Set by requestData and cleared in dataCallback.onFinished; while set, further requests and
     * my-rank clicks are ignored.
     */
    protected boolean isLoading;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_popularity_and_rich_base, container, false);
        initViews(view);
        return view;
    }

    private void initViews(View rootView) {
        // Runs before the list view exists, so subclasses can set fields such as rankType here.
        initAdapter();

        ((PopularityAndRichMainFragement) getParentFragment()).setListener(this);

        rankListView = (HomePagePullTorefreshListView) rootView.findViewById(R.id.plv_rank_list);
        emptyView = rootView.findViewById(R.id.layout_empty);
        // Hidden at first; INVISIBLE still keeps its space in the layout.
        emptyView.setVisibility(View.INVISIBLE);

        // Pulling is turned off; more pages load only when the last item becomes visible.
        rankListView.setMode(PullToRefreshBase.Mode.DISABLED);
        rankListView.setOnLastItemVisibleListener(this);

        rankListView.setOnScrollListener(this);

        listView = rankListView.getRefreshableView();
        // Without an inner ListView, no header, footer or adapter is set up and no first request
        // is made.
        if (listView != null) {

            footerView = new HomepageFooterView(getContext());
            footerView.setGettingDataText(getResString(R.string.loading_list_tips));
            footerView.setTvNoMoreText(getResString(R.string.no_more_tips));
            listView.addFooterView(footerView);

            topThreeView = new PopularityRichTopThreeView(rankType, getContext());

            listView.addHeaderView(topThreeView);

            adapter = new PopularityRankAdapter<OnLineRankListBean.RanklistEntity>(getContext(), rankList);
            rankListView.setAdapter(adapter);

            initListeners();
            // First page load; pageIndex and dataKey start at 0 and empty.
            requestData();
        }
    }

    public abstract void initListeners();

    public abstract void initAdapter();

    public abstract void loadData();

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        isHidden = hidden;
        if (!hidden) {
            ((PopularityAndRichMainFragement) getParentFragment()).setListener(this);
            if (this instanceof PopularityRankFragment && popularityPending) {
                ((PopularityRankFragment) this).reloadFirstPage();
            } else {
                updateRankTitle(myRank);
                pageIndex = 0;
                dataKey = "";
                requestData();
            }
        }
    }

    @Override
    public void onMyRankClick() {
        // Ranks 0 to 3 sit in the top-three header, so there is nothing to scroll to.
        if (isHidden || isLoading ||
                (myRank >= 0 && myRank < 4))
            return;

        // Ranks 4 to 30 are already in the list: rank 10 gives setSelection(8), with position 0
        // taken by the header view.
        if (4 <= myRank && myRank <= 30) {
            if (listView != null) {
                listView.setSelection(myRank - 2);
            }
        } else if (rankType == 4 && popularityPending ||
                (rankType == 5 && richPending) ||
                (rankType == 6)) {//取前50
            // Pending lists and type 6 load only the top 50, so ranks 31 to 50 scroll the same way
            // and higher ranks do nothing.
            if (myRank <= 50) {
                if (listView != null) {
                    listView.setSelection(myRank - 2);
                }
            }
        } else {
            // Any other case opens a separate screen, passing the current snapshot key and rank
            // type.
            MyRankActivitiy_.intent(this).dataKey(dataKey).rankType(rankType).start();
        }

    }

    protected void requestData() {
        // A call made while a request is in flight is dropped rather than queued.
        if (!isLoading) {
            footerView.showGettingData();
            isLoading = true;
            loadData();
        }
    }

    /**
     * Shared by every request from this fragment; onFinished clears isLoading so the next request
     * can start.
     */
    protected CacheCallback<OnLineRankListBean> dataCallback = new CacheCallback<OnLineRankListBean>() {

        @Override
        public void onSuccess(OnLineRankListBean response) {
            onRankLoaded(response);
        }

        @Override
        public void onFailure() {
            ToastUtils.showConnectError();
            footerView.showGetDataFail();
        }

        @Override
        public void onFinished() {
            super.onFinished();
            isLoading = false;
        }

        // Merge example: on the first page (pageIndex 0, empty key) the list is cleared and
        // filled, pageIndex becomes 1 and the key is saved. A next page with the same key is
        // appended and pageIndex becomes 2. A page with a new key replaces the list and resets
        // pageIndex to 1. Cached data is merged but leaves pageIndex and dataKey alone, so the
        // network page that follows replaces it.
        public void onRankLoaded(OnLineRankListBean response) {
            footerView.hide();
            if (response.httpRequestHasData()) {
                // Rank and title are updated for every response that has data, even when its list
                // is empty.
                StateHolder.getInstance().setValue(response.myrank);
                footerView.hide();
                myRank = response.myrank;

                updateRankTitle(myRank);

                // An empty page only shows the no-more footer and keeps the rows already loaded.
                if (response.ranklist == null || response.ranklist.size() == 0) {
                    footerView.showNoMore();
                } else {
                    if (StringUtils.isBlank(dataKey) || dataKey.equals(response.datakey) ||
                            isFromCache()) {
                        if (pageIndex == 0) {
                            rankList.clear();
                        }
                        rankList.addAll(response.ranklist);
                        if (!isFromCache())
                            pageIndex++;
                    } else {
                        // The list is refilled in place, so the adapter, which holds the same list
                        // object, sees the new rows.
                        rankList.clear();
                        rankList.addAll(response.ranklist);
                        pageIndex = 1;
                    }
                    if (!isFromCache()) {
                        dataKey = response.datakey;
                    }
                    topThreeView.setData(rankList);

                    // With fewer than 4 entries, all fit in the top three header, so the adapter
                    // is only told that its list changed.
                    if (rankList.size() >= 4) {
                        if (adapter == null) {
                            adapter = new PopularityRankAdapter<OnLineRankListBean.RanklistEntity>(getContext(), rankList);
                            rankListView.setAdapter(adapter);
                        } else {
                            // After the first page or a key change the adapter is invalidated so
                            // it rebuilds from scratch; appended pages only signal a change.
                            if (pageIndex == 1) { // 第一次加载数据
                                adapter.notifyDataSetInvalidated();
                            } else
                                adapter.notifyDataSetChanged();
                        }
                    } else if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                }
            } else if (response.getCode() == -7001 || response.getCode() == -7002) {

            } else {
                // Codes -7001 and -7002 show nothing; any other failure shows the server's
                // message.
                response.toastDetail();
            }
        }

    };



    @Override
    public void onLastItemVisible() {
        // Pending popularity or rich lists and the fans list never page, since they load a single
        // list.
        if (!(this instanceof PopularityRankFragment && popularityPending) &&
                !(this instanceof RichRankFragment && richPending)
                && !(this instanceof FansRankFragment)) {
            requestData();
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Image loading is paused while the list moves and resumed once it stops.
        if (scrollState == SCROLL_STATE_IDLE) {
            Glide.with(getContext()).resumeRequests();
        } else {
            Glide.with(getContext()).pauseRequests();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

    /**
     * 更新榜名次
     *
     * @param rank
     */
    public void updateRankTitle(int rank) {
        // Both the parent fragment and the resources need the fragment to be attached; rank 0
        // shows a placeholder in black, and any other rank shows its number in orange.
        if (isAdded()) {
            if (rank == 0) {
                ((PopularityAndRichMainFragement) getParentFragment()).setRankNum("暂无", getResources().getColor(R.color.black));
            } else {
                ((PopularityAndRichMainFragement) getParentFragment()).setRankNum(rank + "", getResources().getColor(R.color.orange_text_color));
            }
        }
    }

}
