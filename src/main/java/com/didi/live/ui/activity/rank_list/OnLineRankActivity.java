/*
 * Paged online ranking screen that sets its layout by hand in onCreate instead of by annotation.
 * It then hands its list to RankPageActivity, which starts loading page 1 at once, and it fetches
 * each page by the shared pageKey.
 */
package com.didi.live.ui.activity.rank_list;

import android.os.Bundle;
import android.widget.ListView;

import com.didi.live.R;
import com.didi.live.api.ApiRequests;
import com.didi.live.api.UiCallback;
import com.didi.live.entity.OnLineRankListBean;

/**
 * 在线榜：按在线时长排行（分数按小时显示），前三名大行显示，按页加载，我的名次高亮
 */
public class OnLineRankActivity extends RankPageActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_online_rank);
        // This must come after setContentView, because findViewById only finds the list once the
        // layout is inflated.
        initRankList((ListView) findViewById(R.id.lv_rank_list));
    }

    @Override
    protected void requestPage(int page, UiCallback<OnLineRankListBean> callback) {
        // The online ranking endpoint receives the same pageKey and page flow as the watching
        // ranking.
        ApiRequests.getOnLineRank(pageKey, page, callback);
    }
}
