package com.didi.live.ui.activity.rank_list;

import android.os.Bundle;
import android.widget.AbsListView;
import android.widget.ListView;

import com.didi.live.R;
import com.didi.live.api.ApiRequests;
import com.didi.live.api.UiCallback;
import com.didi.live.base.BaseActivity;
import com.didi.live.entity.OnLineRankListBean;
import com.didi.live.ui.HomepageFooterView;
import com.didi.live.ui.adapter.RankAdapter;
import com.didi.live.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 在线榜：按在线时长排行（分数按小时显示），前三名大行显示，按页加载，我的名次高亮
 */
public class OnLineRankActivity extends BaseActivity implements AbsListView.OnScrollListener {

    private ListView rankListView;

    private List<OnLineRankListBean.RanklistEntity> rankList = new ArrayList<>();
    private RankAdapter<OnLineRankListBean.RanklistEntity> adapter;
    private HomepageFooterView footerView;
    /**
     * 第一页之前为空；之后沿用第一页返回的 key，保证翻页翻的是同一份榜单
     */
    private String dataKey = "";
    private int pageIndex;
    private boolean isLoading;
    private boolean hasMore = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_online_rank);
        rankListView = (ListView) findViewById(R.id.lv_rank_list);
        footerView = new HomepageFooterView(this);
        rankListView.addFooterView(footerView, null, false);
        adapter = new RankAdapter<OnLineRankListBean.RanklistEntity>(this, rankList, 0);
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
        ApiRequests.getOnLineRank(dataKey, pageIndex + 1, new UiCallback<OnLineRankListBean>() {
            @Override
            public void onSucceeded(OnLineRankListBean response) {
                isLoading = false;
                footerView.hide();
                if (response.httpRequestHasData() && response.ranklist != null && !response.ranklist.isEmpty()) {
                    dataKey = response.datakey;
                    rankList.addAll(response.ranklist);
                    pageIndex++;
                    if (pageIndex == 1) {
                        // 我的名次在第一页才知道，用它建高亮的列表
                        adapter = new RankAdapter<OnLineRankListBean.RanklistEntity>(OnLineRankActivity.this, rankList, response.myrank);
                        rankListView.setAdapter(adapter);
                    } else {
                        adapter.notifyDataSetChanged();
                    }
                } else if (response.httpRequestSuccess()) {
                    hasMore = false;
                    footerView.showNoMore();
                } else {
                    response.toastDetail();
                }
            }

            @Override
            public void onFailed() {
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
        if (totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
            loadNextPage();
        }
    }
}
