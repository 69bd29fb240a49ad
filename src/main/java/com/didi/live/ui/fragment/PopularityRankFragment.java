/*
 * Popularity ranking page with two sub-tabs, total and day. The day tab fetches a whole board
 * through getOnLineRankBoard and handles it in rankCallback. The total tab pages through
 * getOnLineRankPaged and hands results to the inherited dataCallback. isLoading blocks tab clicks
 * while a request runs, and rankCallback clears it in cancelRequests. pageIndex, dataKey, rankList
 * and the views come from the base class.
 */
package com.didi.live.ui.fragment;

import android.view.View;

import com.didi.live.R;
import com.didi.live.api.ApiRequests;
import com.didi.live.api.CacheCallback;
import com.didi.live.entity.OnLineRankListBean;
import com.didi.live.ui.adapter.PopularityRankAdapter;
import com.didi.live.ui.view.YzTextView;
import com.didi.live.ui.view.rank_list.PopularityRichTopThreeView;
import com.didi.live.util.Logger;
import com.didi.live.util.ToastUtils;

public class PopularityRankFragment extends PopularityAndRichBaseFragment implements PopularityRichTopThreeView.TabClickListener {

    /**
     * The first loadData goes to the second tab rather than to paging.
     */
    private boolean isFirstLoad = true;

    @Override
    public void loadData() {
        if (isFirstLoad) {
            isFirstLoad = false;
            reloadFirstPage();
        } else {
            popularityPending = false;
            // The page number sent is pageIndex + 1. For example, pageIndex 0 requests page 1 with
            // the first-page flag true.
            boolean isFirstPage = pageIndex == 0;
            ApiRequests.getOnLineRankPaged(isFirstPage, dataKey, pageIndex + 1, dataCallback);
        }
    }

    @Override
    public void initAdapter() {
        // Creates no adapter here; rankCallback builds one when data arrives.
        rankType = 4;
    }

    @Override
    public void initListeners() {
        topThreeView.setOnTabClickListener(this);
        topThreeView.setTabNames(getResString(R.string.total_list), getResString(R.string.day_list));
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        Logger.warn("PopularityRankFragment" + hidden);
    }

    /**
     * Each board response replaces rankList and builds a new adapter, with no appending. An empty
     * or missing list clears the view. On failure, the two codes checked below show the empty
     * tips, and any other code shows the server's detail as a toast.
     */
    protected CacheCallback<OnLineRankListBean> rankCallback = new CacheCallback<OnLineRankListBean>() {
        @Override
        public void onSuccess(OnLineRankListBean rankListBean) {
            onRankLoaded(rankListBean);
        }

        public void onRankLoaded(OnLineRankListBean rankListBean) {
            footerView.hide();
            if (rankListBean.httpRequestHasData()) {
                if (rankListBean.ranklist != null && rankListBean.ranklist.size() != 0) {
                    myRank = rankListBean.myrank;
                    updateRankTitle(myRank);
                    rankList = rankListBean.ranklist;
                    topThreeView.setData(rankList);
                    adapter = new PopularityRankAdapter<>(getContext(), rankList);
                    rankListView.setAdapter(adapter);
                } else {
                    clearList();
                }
            } else {
                if (rankListBean.getCode() != -7001 && rankListBean.getCode() != -7002) {
                    rankListBean.toastDetail();
                } else {
                    clearList();
                    YzTextView tv_empty_tips = (YzTextView) emptyView.findViewById(R.id.ytv_empty_tips);
                    tv_empty_tips.setText(getResString(R.string.charm_day_list_empty_tips));
                    emptyView.setVisibility(View.VISIBLE);
                }
            }
        }

        @Override
        public void onFailed() {
            footerView.showGetDataFail();
            ToastUtils.showConnectError();
        }

        @Override
        public void cancelRequests() {
            super.cancelRequests();
            // Clearing isLoading here lets the tab clicks act again.
            isLoading = false;
        }
    };

    /**
     * Selects the second tab, empties the list, hides the empty view and sets both loading flags
     * before requesting the board.
     */
    public void reloadFirstPage() {
        emptyView.setVisibility(View.INVISIBLE);

        topThreeView.selectSecondTab();

        clearList();
        isLoading = true;
        popularityPending = true;
        ApiRequests.getOnLineRankBoard(true, rankCallback);
    }

    /**
     * Clears rankList in place. The adapter holds that same list, so the notify call shows it
     * empty.
     */
    private void clearList() {
        rankList.clear();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        topThreeView.resetItems();
    }


    /**
     * Resets paging to page 0 with an empty key, then calls loadData. This reaches the paged
     * request only if loadData has already run once; otherwise isFirstLoad sends it to the second
     * tab.
     */
    @Override
    public void onFirstTabClick() {
        if (!isLoading) {
            updateRankTitle(0);
            emptyView.setVisibility(View.INVISIBLE);
            clearList();
            isLoading = true;
            pageIndex = 0;
            dataKey = "";
            topThreeView.selectFirstTab();
            loadData();
        }
    }

    /**
     * Ignored while a request is running; otherwise reloads the board from scratch.
     */
    @Override
    public void onSecondTabClick() {
        if (!isLoading) {
            updateRankTitle(0);
            reloadFirstPage();
        }
    }

}
