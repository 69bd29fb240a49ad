/*
 * Paged ranking screen that reads dataKey and rankType from the launching intent. It fetches pages
 * by the passed dataKey instead of the base class's pageKey, and it builds its adapter with an
 * extra true argument. getOriginPage exposes rankType publicly for other code to read.
 */
package com.didi.live.ui.activity.rank_list;

import android.widget.ListView;

import com.didi.live.R;
import com.didi.live.api.ApiRequests;
import com.didi.live.api.UiCallback;
import com.didi.live.entity.OnLineRankListBean;
import com.didi.live.ui.adapter.RankAdapter;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

/**
 * 我的排名：榜单里我所在的那一段，按页加载，我的名次高亮
 */
@EActivity(R.layout.activity_my_rank)
public class MyRankActivitiy extends RankPageActivity {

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

    /**
     * 打开本页的榜单（即 rankType）；为 1（在线时长榜）时行里的分数按小时显示
     */
    public int getOriginPage() {
        return rankType;
    }

    @AfterViews
    void initViews() {
        initRankList(rankListView);
    }

    @Override
    protected RankAdapter<OnLineRankListBean.RanklistEntity> createAdapter(List<OnLineRankListBean.RanklistEntity> list, int myRank) {
        // Overriding the base factory means both the placeholder adapter and the one rebuilt after
        // page 1 get the true argument.
        return new RankAdapter<OnLineRankListBean.RanklistEntity>(this, list, true, myRank);
    }

    @Override
    protected void requestPage(int page, UiCallback<OnLineRankListBean> callback) {
        // The fixed dataKey from the intent is used, so the datakey the base class stores in
        // pageKey has no effect on this screen's requests.
        ApiRequests.getOnLineRankUser(dataKey, page, callback);
    }
}
