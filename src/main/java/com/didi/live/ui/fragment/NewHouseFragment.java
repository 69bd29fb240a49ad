package com.didi.live.ui.fragment;

import com.didi.live.api.ApiRequests;
import com.didi.live.util.Logger;

public class NewHouseFragment extends HomePageGridViewLayoutBaseFragment {


    @Override
    public void loadLatestPage() {
        Logger.warn("最新");
        // Category 1 with pages of 50; the next page number is currentPage plus one.
        ApiRequests.getHomePageHouses(!isLoadingMore, getCityName(), currentPage + 1, 50, 1, sortKey, latestCallback);
    }

    @Override
    public void loadMorePages() {
        // Always asks for page 1.
        ApiRequests.getHomePageHouses(isLoadingMore, getCityName(), 1, 50, 1, sortKey, moreCallback);
    }

}
