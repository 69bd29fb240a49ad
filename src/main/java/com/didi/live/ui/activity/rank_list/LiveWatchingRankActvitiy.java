/*
 * Paged ranking screen built on RankPageActivity. It hands its list view to the base class once
 * the views are injected, and it fetches each page of the watching ranking using the shared
 * pageKey. The base class updates that key from replies, so later pages come from the same ranking
 * snapshot.
 */
package com.didi.live.ui.activity.rank_list;

import android.widget.ListView;

import com.didi.live.R;
import com.didi.live.api.ApiRequests;
import com.didi.live.api.UiCallback;
import com.didi.live.entity.OnLineRankListBean;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * 围观榜：直播真人围观人数排行，前三名大行显示，按页加载，我的名次高亮
 */
@EActivity(R.layout.activity_live_watching_rank)
public class LiveWatchingRankActvitiy extends RankPageActivity {

    @ViewById(R.id.lv_rank_list)
    ListView rankListView;

    @AfterViews
    void initViews() {
        initRankList(rankListView);
    }

    @Override
    protected void requestPage(int page, UiCallback<OnLineRankListBean> callback) {
        // pageKey is still the initial value for page 1; after that it holds the key the server
        // returned.
        ApiRequests.getOnLineRankPage(pageKey, page, callback);
    }
}
