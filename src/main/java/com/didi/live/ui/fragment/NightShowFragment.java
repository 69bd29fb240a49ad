package com.didi.live.ui.fragment;

import com.didi.live.api.ApiRequests;
import com.didi.live.util.Logger;

public class NightShowFragment extends HomePageHotBaseFragment {


    @Override
    public void loadLatestPage() {
        Logger.warn("夜场");
        // Category 4 with pages of 50; a new callback object is created for every request.
        ApiRequests.getHomePageHouses(!isLoadingMore, getCityName(), currentPage + 1, 50, 4, sortKey, new NextPageCallback());
    }

    @Override
    public void loadMorePages() {
        // Always asks for page 1.
        ApiRequests.getHomePageHouses(isLoadingMore, getCityName(), 1, 50, 4, sortKey, new FirstPageCallback());
    }


}
