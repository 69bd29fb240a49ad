/*
 * Shows a level ranking, with the level passed in the intent written into a header text. It
 * requests page 1 of the level rank. If the current user's row is in that page, the row is
 * selected; otherwise a second request fetches the user's own rank rows, appends them to the same
 * list and tries the selection again. Both requests feed one list and one adapter, and the second
 * request starts only from the first one's success callback, so the appended rows always follow
 * page 1.
 */
package com.didi.live.ui.activity.rank_list;

import android.widget.ListView;
import android.widget.TextView;

import com.didi.live.R;
import com.didi.live.api.ApiRequests;
import com.didi.live.api.UiCallback;
import com.didi.live.base.BaseActivity;
import com.didi.live.entity.GetOnLineLevelRankEntity;
import com.didi.live.entity.MyOnLineRankEntity;
import com.didi.live.ui.HomepageFooterView;
import com.didi.live.ui.adapter.RankListAdapter;
import com.didi.live.util.ToastUtils;
import com.didi.live.util.UserSession;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

/**
 * 等级榜：第一页等级排行，后面接上我附近的名次（不在第一页时），我的那一行高亮
 */
@EActivity(R.layout.activity_online_level_rank)
public class OnLineLevelRankActivity extends BaseActivity {

    @Extra
    int level;

    @ViewById(R.id.tv_my_level)
    TextView myLevelView;
    @ViewById(R.id.lv_rank_list)
    ListView rankListView;

    private List<GetOnLineLevelRankEntity.RanklistEntity> rankList = new ArrayList<>();
    private RankListAdapter adapter;
    private HomepageFooterView footerView;

    @AfterViews
    void initViews() {
        myLevelView.setText("我的等级 Lv." + level);
        footerView = new HomepageFooterView(this);
        rankListView.addFooterView(footerView, null, false);
        // The adapter keeps rankList, so rows added later appear after notifyDataSetChanged.
        adapter = new RankListAdapter(this, rankList);
        rankListView.setAdapter(adapter);
        footerView.showGettingData();
        // Only page 1 is requested; this screen has no scroll paging.
        ApiRequests.getLevelRank(UserSession.getUid(), 1, new UiCallback<GetOnLineLevelRankEntity>() {
            @Override
            public void onSucceeded(GetOnLineLevelRankEntity response) {
                // The footer is hidden for any reply, even a rejected one; only a connection
                // failure shows the failed state.
                footerView.hide();
                if (response.httpRequestSuccess()) {
                    if (response.getRanklist() != null) {
                        rankList.addAll(response.getRanklist());
                    }
                    adapter.notifyDataSetChanged();
                    // For example, if the user's uid is at index 5 of page 1, row 5 is selected
                    // and no second request is made; if it is absent, loadMyRank runs.
                    if (!selectMyRow()) {
                        loadMyRank();
                    }
                } else {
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

    /**
     * 我的名次那几行和等级榜同一种行，直接接在列表后面
     */
    private void loadMyRank() {
        ApiRequests.getMyRank(UserSession.getUid(), new UiCallback<MyOnLineRankEntity>() {
            @Override
            public void onSucceeded(MyOnLineRankEntity response) {
                // If the reply is empty, or the request fails, the list keeps only page 1 with no
                // row selected, and nothing is shown to the user.
                if (response.httpRequestHasData() && response.getRanklist() != null) {
                    rankList.addAll(response.getRanklist());
                    adapter.notifyDataSetChanged();
                    selectMyRow();
                }
            }

            @Override
            public void onFailed() {
            }
        });
    }

    /**
     * 找到我的那一行就高亮并返回 true
     */
    private boolean selectMyRow() {
        for (int i = 0; i < rankList.size(); i++) {
            // Concatenating with a string turns the row's uid into a String, so equals can compare
            // it with the session uid.
            if ((rankList.get(i).getUid() + "").equals(UserSession.getUid())) {
                // The first matching row wins, and the loop stops there.
                adapter.setSelectedPosition(i);
                adapter.notifyDataSetChanged();
                return true;
            }
        }
        return false;
    }
}
