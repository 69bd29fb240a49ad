/*
 * Supplies the paging calls for a home-page grid, fetching page 1 with FirstPageCallback and page
 * currentPage + 1 with NextPageCallback, both passing 50 and the fixed value 1.
 */
package com.didi.live.ui.fragment;

import com.didi.live.api.ApiRequests;
import com.didi.live.util.Logger;

public class NewHouseFragment extends HomePageGridViewLayoutBaseFragment {


    @Override
    public void loadNextPage() {
        Logger.warn("最新");
        ApiRequests.getHomePageHouses(!isRefreshing, cityCode(), currentPage + 1, 50, 1, sortType, new NextPageCallback());
    }

    @Override
    public void loadFirstPage() {
        ApiRequests.getHomePageHouses(isRefreshing, cityCode(), 1, 50, 1, sortType, new FirstPageCallback());
    }

}
