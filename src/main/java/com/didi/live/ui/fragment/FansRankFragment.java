/*
 * Shows the fans rank for this week or last week, each as a single page of results, on top of the
 * shared rank screen in PopularityAndRichBaseFragment. A tab click in the top-three view selects
 * that tab and calls switchWeek. switchWeek empties the list and the top-three view, stores the
 * chosen week, resets the paging state and calls requestData again. loadData then sends the stored
 * week to ApiRequests.getWeekRank, whose reply goes to the inherited dataCallback.
 */
package com.didi.live.ui.fragment;

import android.view.View;

import com.didi.live.R;
import com.didi.live.api.ApiRequests;
import com.didi.live.ui.view.rank_list.PopularityRichTopThreeView;

/**
 * 粉丝榜：本周和上周两个榜，各一页（前50名），不往下翻页
 */
public class FansRankFragment extends PopularityAndRichBaseFragment implements PopularityRichTopThreeView.TabClickListener {

    /**
     * 0 本周，1 上周
     */
    private int lastWeek;

    @Override
    public void loadData() {
        emptyView.setVisibility(View.INVISIBLE);
        // The first argument is true only while pageIndex is 0, and lastWeek (0 or 1) picks which
        // week the server returns.
        ApiRequests.getWeekRank(pageIndex == 0, lastWeek, 1, dataCallback);
    }

    @Override
    public void initAdapter() {
        // Only the inherited rankType is set, and no adapter is created here.
        rankType = 6;
    }

    @Override
    public void initListeners() {
        topThreeView.setOnTabClickListener(this);
        topThreeView.setTabNames(getResString(R.string.week_list), getResString(R.string.last_week_list));
    }

    private void clearList() {
        rankList.clear();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        topThreeView.resetItems();
    }

    private void switchWeek(int week) {
        // The old rows and the top three are cleared before the request starts, so the previous
        // week's data never sits under the new tab while loading.
        updateRankTitle(0);
        clearList();
        lastWeek = week;
        // Resetting pageIndex to 0 and dataKey to empty makes the next loadData ask for the first
        // page, not a continuation of the other week.
        pageIndex = 0;
        dataKey = "";
        requestData();
    }

    @Override
    public void onFirstTabClick() {
        // Clicks are ignored while isLoading is set, so a week switch can't start a second request
        // over one that is still in flight.
        if (!isLoading) {
            topThreeView.selectFirstTab();
            switchWeek(0);
        }
    }

    @Override
    public void onSecondTabClick() {
        if (!isLoading) {
            topThreeView.selectSecondTab();
            switchWeek(1);
        }
    }
}
