/*
 * Rich ranking page with two sub-tabs, total and week. richPending picks the source: the week tab
 * pages through getLastWeekRank into rankCallback, and the total tab pages through
 * getOnLineRankPaged into the inherited dataCallback. rankCallback adds each page to the shared
 * rankList, moves pageIndex forward for network results and stores my rank in StateHolder.
 * isLoading blocks tab clicks until cancelRequests clears it.
 */
package com.didi.live.ui.fragment;

import android.view.View;

import com.didi.live.R;
import com.didi.live.api.ApiRequests;
import com.didi.live.api.CacheCallback;
import com.didi.live.entity.OnLineRankListBean;
import com.didi.live.helper.StateHolder;
import com.didi.live.ui.adapter.PopularityRankAdapter;
import com.didi.live.ui.view.YzTextView;
import com.didi.live.ui.view.rank_list.PopularityRichTopThreeView;
import com.didi.live.util.Logger;
import com.didi.live.util.ToastUtils;

/**
 * 富豪榜
 */
public class RichRankFragment extends PopularityAndRichBaseFragment implements PopularityRichTopThreeView.TabClickListener {

    /**
     * True when the request being made is for page 0; it is recomputed on every load.
     */
    private boolean firstPageRequest;
    private boolean isFirstLoad = true;

    @Override
    public void loadData() {
        // Every load hides the empty view, including loads of later pages.
        emptyView.setVisibility(View.INVISIBLE);

        // The first call goes through reloadFirstPage. That method calls loadData again with
        // isFirstLoad now false, so the first request goes to the week list.
        if (isFirstLoad) {
            isFirstLoad = false;
            reloadFirstPage();
        } else {
            // The page number sent is pageIndex + 1, so pageIndex 0 asks for page 1 with the
            // first-page flag set.
            firstPageRequest = pageIndex == 0;
            if (richPending) {
                ApiRequests.getLastWeekRank(firstPageRequest, 0, pageIndex + 1, rankCallback);
            } else {
                ApiRequests.getOnLineRankPaged(firstPageRequest, dataKey, pageIndex + 1, dataCallback);
            }
        }
    }

    @Override
    public void initAdapter() {
        rankType = 5;
    }

    @Override
    public void initListeners() {
        topThreeView.setOnTabClickListener(this);
        topThreeView.setTabNames(getResString(R.string.total_list), getResString(R.string.week_list));
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        Logger.warn("RichRankFragment" + "onHdde" + hidden);
    }

    private void clearList() {
        rankList.clear();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        topThreeView.resetItems();
    }


    @Override
    public void onFirstTabClick() {
        if(!isLoading) {
            // Switching to the total tab turns richPending off, so the following loadData uses the
            // paged request.
            updateRankTitle(0);
            topThreeView.selectFirstTab();
            clearList();
            pageIndex = 0;
            dataKey = "";
            richPending = false;
            isLoading = true;
            loadData();
        }
    }

    @Override
    public void onSecondTabClick() {
        if(!isLoading) {
            updateRankTitle(0);
            reloadFirstPage();
        }
    }

    /**
     * Stores my rank even when the page is empty. An empty page shows "no more" in the footer and
     * leaves the current list unchanged.
     */
    protected CacheCallback<OnLineRankListBean> rankCallback = new CacheCallback<OnLineRankListBean>() {
        @Override
        public void onSuccess(OnLineRankListBean rankListBean) {
            onRankLoaded(rankListBean);
        }

        public void onRankLoaded(OnLineRankListBean rankListBean) {
            footerView.hide();
            if (rankListBean.httpRequestHasData()) {
                StateHolder.getInstance().setValue(rankListBean.myrank);
                myRank = rankListBean.myrank;
                updateRankTitle(myRank);
                if (rankListBean.ranklist != null && rankListBean.ranklist.size() != 0) {
                    // Clears on page 0, so that a fresh load does not add to stale rows.
                    if (pageIndex == 0) {
                        rankList.clear();
                    }
                    rankList.addAll(rankListBean.ranklist);
                    // Cached pages do not move pageIndex, so the network page that follows
                    // overwrites them.
                    if (!isFromCache()) {
                        pageIndex++;
                    }
                    topThreeView.setData(rankList);
                    if (adapter == null) {
                        adapter = new PopularityRankAdapter<>(getContext(), rankList);
                        rankListView.setAdapter(adapter);
                    } else {
                        // Example: the first network page arrives with pageIndex 0, the list is
                        // cleared and filled, pageIndex becomes 1, and the adapter is invalidated.
                        // The next page raises pageIndex to 2 and only triggers
                        // notifyDataSetChanged.
                        if (pageIndex == 1) {
                            adapter.notifyDataSetInvalidated();
                        } else {
                            adapter.notifyDataSetChanged();
                        }
                    }
                } else {
                    footerView.showNoMore();
                }
            } else {
                // The two codes checked here show the empty-list tips; any other failure code
                // shows the server's detail as a toast.
                if (rankListBean.getCode() != -7001 && rankListBean.getCode() != -7002) {
                    rankListBean.toastDetail();
                } else {
                    clearList();
                    YzTextView tv_empty_tips = (YzTextView) emptyView.findViewById(R.id.ytv_empty_tips);
                    tv_empty_tips.setText(getResString(R.string.rich_week_list_empty_tips));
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
     * Resets to page 0 of the week list and sets both flags before loading.
     */
    private void reloadFirstPage() {
        emptyView.setVisibility(View.INVISIBLE);
        topThreeView.selectSecondTab();
        clearList();
        pageIndex = 0;
        richPending = true;
        isLoading = true;
        loadData();
    }
}
