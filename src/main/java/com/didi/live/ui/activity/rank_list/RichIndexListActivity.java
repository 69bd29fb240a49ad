/*
 * Paged contribution ranking that uses the same isLoading and hasMore limits as RankPageActivity
 * but fetches through a cache callback. Only the first request asks for cache, and onCacheLoaded
 * handles both cached and network replies, which it tells apart by netRequestFinish. Cached rows
 * for page 1 fill the list as a placeholder until the network page replaces them. Only network
 * replies move dataKey and pageIndex forward, clear isLoading and decide whether paging has ended.
 */
package com.didi.live.ui.activity.rank_list;

import android.widget.AbsListView;
import android.widget.ListView;

import com.didi.live.R;
import com.didi.live.api.ApiRequests;
import com.didi.live.api.CacheCallback;
import com.didi.live.base.BaseActivity;
import com.didi.live.entity.OnLineRankListBean;
import com.didi.live.ui.HomepageFooterView;
import com.didi.live.ui.adapter.ContributionListAdapter;
import com.didi.live.util.ScreenUtils;
import com.didi.live.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * 富豪榜：贡献值排行，第一名戴皇冠，按页加载；第一页先显示缓存，再换成网络数据
 */
@EActivity(R.layout.activity_rich_index_list)
public class RichIndexListActivity extends BaseActivity implements AbsListView.OnScrollListener {

    @ViewById(R.id.lv_rank_list)
    ListView rankListView;

    private List<OnLineRankListBean.RanklistEntity> rankList = new ArrayList<>();
    private ContributionListAdapter<OnLineRankListBean.RanklistEntity> adapter;
    private HomepageFooterView footerView;
    /**
     * Starts empty and is set from each network reply's datakey, so later pages are requested from
     * the same ranking.
     */
    private String dataKey = "";
    private int pageIndex;
    private boolean isLoading;
    private boolean hasMore = true;

    @AfterViews
    void initViews() {
        footerView = new HomepageFooterView(this);
        rankListView.addFooterView(footerView, null, false);
        // 前三名的行占满一行；第四名起分数按原值显示
        adapter = new ContributionListAdapter<OnLineRankListBean.RanklistEntity>(this, rankList,
                ScreenUtils.getScreenWidth(this), 0);
        rankListView.setAdapter(adapter);
        rankListView.setOnScrollListener(this);
        loadNextPage();
    }

    private void loadNextPage() {
        if (isLoading || !hasMore) {
            return;
        }
        isLoading = true;
        footerView.showGettingData();
        // pageIndex == 0 asks for cached data only on the first request; later pages come from the
        // network only.
        ApiRequests.getOnLineRankList(pageIndex == 0, dataKey, pageIndex + 1, new CacheCallback<OnLineRankListBean>() {
            /**
             * 缓存和网络数据都从这里进来；netRequestFinish 只在网络数据到达时为 true
             */
            @Override
            public void onCacheLoaded(OnLineRankListBean response) {
                // Read once at entry so every branch below treats this delivery the same way.
                boolean fromNetwork = netRequestFinish;
                if (response.httpRequestHasData() && response.ranklist != null && !response.ranklist.isEmpty()) {
                    if (pageIndex == 0) {
                        // 第一页：缓存先占位，网络数据到了整页替换
                        rankList.clear();
                    }
                    rankList.addAll(response.ranklist);
                    // For example, 20 cached rows are shown while pageIndex stays 0; then 20
                    // network rows arrive, the list is cleared and refilled with 20, and pageIndex
                    // becomes 1.
                    if (fromNetwork) {
                        dataKey = response.datakey;
                        pageIndex++;
                    }
                    adapter.notifyDataSetChanged();
                } else if (fromNetwork && response.httpRequestSuccess()) {
                    hasMore = false;
                    footerView.showNoMore();
                } else if (fromNetwork) {
                    response.toastDetail();
                }
                // isLoading stays true through a cache delivery, so scrolling while only cached
                // rows are shown starts no new request.
                if (fromNetwork) {
                    isLoading = false;
                    // When paging has ended the footer keeps its no-more text instead of being
                    // hidden.
                    if (hasMore) {
                        footerView.hide();
                    }
                }
            }

            @Override
            public void onFailure() {
                // Clearing isLoading lets the next scroll to the bottom retry the same page, since
                // pageIndex did not advance.
                isLoading = false;
                footerView.showGetDataFail();
                ToastUtils.showConnectError();
            }
        });
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Same trigger as in RankPageActivity: the last item, footer included, is on screen.
        if (totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
            loadNextPage();
        }
    }
}
