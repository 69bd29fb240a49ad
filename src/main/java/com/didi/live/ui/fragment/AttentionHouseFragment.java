/*
 * Shows the rooms the user follows, through the paging of HomePageHotBaseFragment: both loads
 * request list type 3 with 50 rooms per page and the current sort. When a loaded response has no
 * rooms, the pull-to-refresh list is hidden and a ReconmandedAnchorFragment_ is added to the
 * recommendation container with the response's recommended rooms. Closing that child hides the
 * container and reloads the first page. A response that has rooms hides the container and shows
 * the list again.
 */
package com.didi.live.ui.fragment;

import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.didi.live.R;
import com.didi.live.api.ApiRequests;
import com.didi.live.entity.netbean.HomePageHouseDataBean;
import com.didi.live.util.ListUtils;
import com.didi.live.util.Logger;

import java.util.ArrayList;
import java.util.List;

public class AttentionHouseFragment extends HomePageHotBaseFragment {
    private ReconmandedAnchorFragment_ recommendFragment;
    private FragmentManager childFragmentManager;
    private FragmentTransaction fragmentTransaction;

    @Override
    public void loadNextPage() {
        Logger.warn("关注");
        // Requests the page after currentPage and passes the negation of isRefreshing, the reverse
        // of loadFirstPage.
        ApiRequests.getHomePageHouses(!isRefreshing, cityCode(), currentPage + 1, 50, 3, sortType, new NextPageCallback());
    }

    @Override
    public void loadFirstPage() {
        ApiRequests.getHomePageHouses(isRefreshing, cityCode(), 1, 50, 3, sortType, new FirstPageCallback());
    }

    @Override
    protected void onHouseDataLoaded(HomePageHouseDataBean resp) {
        super.onHouseDataLoaded(resp);
        // 判断关注数据，如果数据为空 显示推荐列表，否则显示下拉列表
        if (ListUtils.isEmptyList(resp.getRooms())) {
            pullRefreshView.setVisibility(View.INVISIBLE);
            recommendContainer.setVisibility(View.VISIBLE);
            // A new recommendation fragment is built every time an empty result arrives.
            recommendFragment = new ReconmandedAnchorFragment_();
            Bundle budle = new Bundle();
            List<HomePageHouseDataBean.RoomsEntity> list = new ArrayList<>();
            // With a null recommend list, the container is still made visible but no child
            // fragment is added to it.
            if (resp.getRecommend() != null) {
                list.addAll(resp.getRecommend());
                // list is an ArrayList, so the cast to the Parcelable list type holds at runtime;
                // the rooms are stored under "mDataList".
                budle.putParcelableArrayList("mDataList", (ArrayList<? extends Parcelable>) list);
                recommendFragment.setArguments(budle);
                recommendFragment.setListener(new RecommendCloseListener() {
                    @Override
                    public void onClose() {
                        recommendContainer.setVisibility(View.INVISIBLE);
                        loadFirstPage();
                    }
                });
                childFragmentManager = getChildFragmentManager();
                fragmentTransaction = childFragmentManager.beginTransaction();
                if (recommendFragment.isAdded()) {
                    fragmentTransaction.show(recommendFragment);
                } else {
                    fragmentTransaction.add(R.id.home_page_hot_base_fragment_container, recommendFragment);
                }
                // commitAllowingStateLoss lets the transaction go through even if the response
                // arrives after the state is saved, at the cost of losing the child if that state
                // is later restored.
                fragmentTransaction.commitAllowingStateLoss();
            }

        } else {
            recommendContainer.setVisibility(View.INVISIBLE);
            pullRefreshView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Lets the recommendation child tell this page to hide it and reload the followed list.
     */
    public interface RecommendCloseListener {
        void onClose();
    }

}
