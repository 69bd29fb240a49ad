package com.didi.live.ui.activity.rank_list;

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

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

/**
 * 我的排名：榜单里我所在的那一段，按页加载，我的名次高亮
 */
@EActivity(R.layout.activity_my_rank)
public class MyRankActivitiy extends BaseActivity implements AbsListView.OnScrollListener {

    /**
     * 榜单快照的 key，和榜单页用的是同一份
     */
    @Extra
    String dataKey;
    /**
     * 打开本页的榜单类型：4 人气榜、5 财富榜、6 粉丝榜
     */
    @Extra
    int rankType;

    @ViewById(R.id.lv_rank_list)
    ListView rankListView;

    private List<OnLineRankListBean.RanklistEntity> rankList = new ArrayList<>();
    private RankAdapter<OnLineRankListBean.RanklistEntity> adapter;
    private HomepageFooterView footerView;
    private int pageIndex;
    private boolean isLoading;
    private boolean hasMore = true;

    /**
     * 打开本页的榜单（即 rankType）；为 1（在线时长榜）时行里的分数按小时显示
     */
    public int getOriginPage() {
        return rankType;
    }

    @AfterViews
    void initViews() {
        footerView = new HomepageFooterView(this);
        rankListView.addFooterView(footerView, null, false);
        adapter = new RankAdapter<OnLineRankListBean.RanklistEntity>(this, rankList, true, 0);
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
        ApiRequests.getOnLineRankUser(dataKey, pageIndex + 1, new UiCallback<OnLineRankListBean>() {
            @Override
            public void onSucceeded(OnLineRankListBean response) {
                isLoading = false;
                footerView.hide();
                if (response.httpRequestHasData() && response.ranklist != null && !response.ranklist.isEmpty()) {
                    rankList.addAll(response.ranklist);
                    pageIndex++;
                    if (pageIndex == 1) {
                        // 我的名次在第一页才知道，用它建高亮的列表
                        adapter = new RankAdapter<OnLineRankListBean.RanklistEntity>(MyRankActivitiy.this, rankList, true, response.myrank);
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
