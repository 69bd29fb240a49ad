/*
 * Loads the whole charm ranking in one request and shows it in a list with a status footer. The
 * list first gets an adapter built with 0 as its last argument. When the reply arrives, its rows
 * are appended to the list and a new adapter, built with the server's myrank, replaces the first
 * one. The footer shows loading, then no-more on success, nothing on a rejected reply, or the
 * failed state on a connection error.
 */
package com.didi.live.ui.activity.rank_list;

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
import org.androidannotations.annotations.ViewById;

/**
 * 魅力榜：魅力总榜单，一次取完，前三名大行显示，我的名次高亮
 */
@EActivity(R.layout.activity_charm)
public class CharmActivity extends BaseActivity {

    @ViewById(R.id.lv_rank_list)
    ListView rankListView;

    private List<OnLineRankListBean.RanklistEntity> rankList = new ArrayList<>();
    private HomepageFooterView footerView;

    @AfterViews
    void initViews() {
        footerView = new HomepageFooterView(this);
        // Added as a non-selectable footer, so tapping the status row does nothing.
        rankListView.addFooterView(footerView, null, false);
        rankListView.setAdapter(new RankAdapter<OnLineRankListBean.RanklistEntity>(this, rankList, 0));
        footerView.showGettingData();
        ApiRequests.getOnLineRankAll(new UiCallback<OnLineRankListBean>() {
            @Override
            public void onSucceeded(OnLineRankListBean response) {
                if (response.httpRequestSuccess()) {
                    if (response.ranklist != null) {
                        // Rows are only appended; this screen makes one request, so nothing is
                        // there to duplicate.
                        rankList.addAll(response.ranklist);
                    }
                    footerView.showNoMore();
                    // A new adapter is built instead of calling notifyDataSetChanged because
                    // myrank is only known now and goes in through the constructor.
                    rankListView.setAdapter(new RankAdapter<OnLineRankListBean.RanklistEntity>(CharmActivity.this, rankList, response.myrank));
                } else {
                    footerView.hide();
                    response.toastDetail();
                }
            }

            @Override
            public void onFailed() {
                footerView.showGetDataFail();
                ToastUtils.showConnectError();
            }
        });
    }
}
