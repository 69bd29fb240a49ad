/*
 * Lists the rooms returned by getFriendHouses for one user id, 50 per page, through the paging of
 * HomePageHotBaseFragment. newInstance stores the id in the arguments and onCreate reads it back.
 * Pull-to-refresh is turned off once the activity exists.
 */
package com.didi.live.ui.fragment;

import android.os.Bundle;

import com.didi.live.api.ApiRequests;
import com.didi.live.util.Logger;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

public class CareRoomListFragment extends HomePageHotBaseFragment {

    private String userId;

    /**
     * The id travels under the key "userID", which onCreate reads; without arguments userId stays
     * null.
     */
    public static CareRoomListFragment newInstance(String userId) {
        CareRoomListFragment fragment = new CareRoomListFragment();
        Bundle args = new Bundle();
        args.putString("userID", userId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            userId = getArguments().getString("userID");
        }
        // Clears any sort type set by the base class; the friend-house requests here do not use
        // it.
        sortType = null;


    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Done after the base class has set up pullRefreshView in onActivityCreated, so the mode
        // is not overwritten.
        pullRefreshView.setMode(PullToRefreshBase.Mode.DISABLED);
    }

    @Override
    public void loadNextPage() {
        Logger.warn("热门");
        ApiRequests.getFriendHouses(userId, currentPage + 1, 50, new NextPageCallback());
    }

    @Override
    public void loadFirstPage() {
        ApiRequests.getFriendHouses(userId, 1, 50, new FirstPageCallback());
    }
}
