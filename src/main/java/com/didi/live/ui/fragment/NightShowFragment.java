/*
 * Same paging as the grid fragments, but passes the fixed value 4 and extends the hot-list base
 * class.
 */
package com.didi.live.ui.fragment;

import com.didi.live.api.ApiRequests;
import com.didi.live.util.Logger;

public class NightShowFragment extends HomePageHotBaseFragment {


    @Override
    public void loadNextPage() {
        Logger.warn("夜场");
        ApiRequests.getHomePageHouses(!isRefreshing, cityCode(), currentPage + 1, 50, 4, sortType, new NextPageCallback());
    }

    @Override
    public void loadFirstPage() {
        ApiRequests.getHomePageHouses(isRefreshing, cityCode(), 1, 50, 4, sortType, new FirstPageCallback());
    }


}
