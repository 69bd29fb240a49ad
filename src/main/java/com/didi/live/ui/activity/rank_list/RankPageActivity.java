/*
 * Base class for paged ranking screens. A subclass calls initRankList once with its ListView. That
 * adds the footer, installs an adapter built with myRank 0, registers this class as scroll
 * listener and requests page 1. Each scroll that reaches the last item asks for the next page;
 * isLoading and hasMore allow only one request at a time and none after an empty page. After page
 * 1 the adapter is rebuilt with the server's myrank, while later pages are appended and the
 * adapter notified. Subclasses supply requestPage and may override createAdapter.
 */
package com.didi.live.ui.activity.rank_list;

import android.widget.AbsListView;
import android.widget.ListView;

import com.didi.live.api.UiCallback;
import com.didi.live.base.BaseActivity;
import com.didi.live.entity.OnLineRankListBean;
import com.didi.live.ui.HomepageFooterView;
import com.didi.live.ui.adapter.RankAdapter;
import com.didi.live.util.StringUtils;
import com.didi.live.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 按页加载的排行榜（在线榜、围观榜、我的排名）：前三名大行显示，翻到底加载下一页，我的名次高亮
 */
public abstract class RankPageActivity extends BaseActivity implements AbsListView.OnScrollListener {

    private ListView rankListView;
    private List<OnLineRankListBean.RanklistEntity> rankList = new ArrayList<>();
    private RankAdapter<OnLineRankListBean.RanklistEntity> adapter;
    private HomepageFooterView footerView;
    /**
     * 第一页之前为空；之后沿用服务器返回的 key，保证翻页翻的是同一份榜单
     */
    protected String pageKey = "";
    /**
     * Number of pages loaded so far; the next request asks for pageIndex + 1, and it only
     * increases when a page with rows arrives.
     */
    private int pageIndex;
    /**
     * isLoading is true while a request is running; hasMore turns false for good once a successful
     * reply has no rows.
     */
    private boolean isLoading;
    private boolean hasMore = true;

    /**
     * 请求榜单的第 page 页（从 1 开始）
     */
    protected abstract void requestPage(int page, UiCallback<OnLineRankListBean> callback);

    /**
     * 建列表的适配器；myRank 为我的名次，第一页回来之前为 0
     */
    protected RankAdapter<OnLineRankListBean.RanklistEntity> createAdapter(List<OnLineRankListBean.RanklistEntity> list, int myRank) {
        return new RankAdapter<OnLineRankListBean.RanklistEntity>(this, list, myRank);
    }

    protected void initRankList(ListView listView) {
        rankListView = listView;
        footerView = new HomepageFooterView(this);
        rankListView.addFooterView(footerView, null, false);
        adapter = createAdapter(rankList, 0);
        rankListView.setAdapter(adapter);
        rankListView.setOnScrollListener(this);
        loadNextPage();
    }

    private void loadNextPage() {
        // onScroll keeps firing while the end is visible; without this check the same page would
        // be requested again and again.
        if (isLoading || !hasMore) {
            return;
        }
        isLoading = true;
        footerView.showGettingData();
        requestPage(pageIndex + 1, new UiCallback<OnLineRankListBean>() {
            @Override
            public void onSucceeded(OnLineRankListBean response) {
                isLoading = false;
                footerView.hide();
                // Rows are taken only when the reply has data and a non-empty list; an empty list
                // is treated as the end only in the success branch below.
                if (response.httpRequestHasData() && response.ranklist != null && !response.ranklist.isEmpty()) {
                    // A blank datakey keeps the previous key, so a later page without a key still
                    // pages the same ranking.
                    if (StringUtils.isNotBlank(response.datakey)) {
                        pageKey = response.datakey;
                    }
                    rankList.addAll(response.ranklist);
                    pageIndex++;
                    // The placeholder adapter from initRankList is replaced only once, when
                    // pageIndex first becomes 1.
                    if (pageIndex == 1) {
                        // 我的名次在第一页才知道，用它建高亮的列表
                        adapter = createAdapter(rankList, response.myrank);
                        rankListView.setAdapter(adapter);
                    } else {
                        adapter.notifyDataSetChanged();
                    }
                } else if (response.httpRequestSuccess()) {
                    // A successful reply with no rows ends paging: hasMore stays false, so later
                    // scrolls return at once.
                    hasMore = false;
                    footerView.showNoMore();
                } else {
                    // For a rejected reply, isLoading is cleared and hasMore is left as it was, so
                    // the next scroll to the bottom requests the same page again; the footer was
                    // already hidden.
                    response.toastDetail();
                }
            }

            @Override
            public void onFailed() {
                // Same retry behaviour as a rejected reply, but the footer shows the failed state.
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
        // The footer view counts in totalItemCount. For example, with 20 rows plus the footer the
        // total is 21; when the first visible position is 12 and 9 items are visible, 21 >= 21 and
        // the next page is requested.
        if (totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
            loadNextPage();
        }
    }
}
