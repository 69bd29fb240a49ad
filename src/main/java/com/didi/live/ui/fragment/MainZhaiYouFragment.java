package com.didi.live.ui.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.didi.live.R;
import com.didi.live.base.BaseFragment;
import com.didi.live.base.CodeHolder;
import com.didi.live.helper.ContactsHolder;
import com.didi.live.helper.ImageLoader;
import com.didi.live.ui.adapter.AcqFriendAdapter;
import com.didi.live.ui.adapter.BaseFriendsAdapter;
import com.didi.live.ui.adapter.SetFriendsAdapter;
import com.didi.live.surface_animation.util.DimensionUtil;
import com.didi.live.util.FriendDataManager;
import com.didi.live.util.Logger;
import com.didi.live.util.RecentChatManager;
import com.didi.live.util.UserSession;
import com.didi.live.util.ViewUtils;
import com.didi.live.entity.EventType;
import com.didi.live.entity.eventbus.EditInfoEvent;
import com.didi.live.entity.eventbus.ViewControlEventBus;
import com.didi.live.entity.yzcontacts.AcqFriend;
import com.didi.live.entity.yzcontacts.Friend;
import com.didi.live.entity.yzcontacts.SetFriend;
import com.didi.live.ui.activity.ContactsActivity_;
import com.didi.live.ui.activity.MainActivity;
import com.didi.live.ui.activity.MainZhaiyouActivity;
import com.didi.live.ui.activity.SearchPageActivity;
import com.didi.live.ui.activity.zone.EditAcquaintanceOrGroupActivity_;
import com.didi.live.ui.activity.zone.OtherZonePageFragmentActivity_;
import com.didi.live.ui.view.PullToRefreshSticktyExpandableView;
import com.didi.live.ui.view.StickyExpandableListView;
import com.didi.live.ui.view.YzImageView;
import com.didi.live.ui.view.ZhaiyouHeader;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

/**
 * Fragment showing the friend groups in a pull-to-refresh sticky expandable list. Views are bound
 * by the generated subclass MainZhaiYouFragment_, so it must be created through that class for the
 * annotated fields to be set.
 */
@EFragment(R.layout.fragment_main_zhaiyou)
public class MainZhaiYouFragment extends BaseFragment implements View.OnClickListener,
        SetFriendsAdapter.GroupChangeListener {
    @ViewById(R.id.list_view)
    PullToRefreshSticktyExpandableView refreshView;

    @ViewById(R.id.ib_search)
    ImageButton searchButton;

    @ViewById(R.id.yz_imageview)
    YzImageView avatarView;

    @ViewById(R.id.tv_title)
    TextView titleView;

    StickyExpandableListView listView;

    private ZhaiyouHeader headerView;

    /**
     * 好友条目左滑出的备注按钮：打开该好友的备注名和分组页面
     */
    private MainZhaiyouActivity.ZhaiyouCallback callback = new MainZhaiyouActivity.ZhaiyouCallback() {
        @Override
        public void onSwipeLeftClick(String name, String uid) {
            EditAcquaintanceOrGroupActivity_.intent(activity).uid(uid).start();
        }
    };

    private List<SetFriend> setFriends;

    private List<AcqFriend> acqFriends;

    private BaseFriendsAdapter adapter;
    /**
     * 0 selects the set-friend groups and any other value the acquaintance groups; refreshAdapter
     * keeps the adapter type matching this value.
     */
    private int tabType = 0;

    @AfterViews
    void bindTitleBar() {
        ImageLoader.loadImageWithPlaceholder(ViewUtils.getImageFullUrl(UserSession.getUser().face),
                avatarView,
                UserSession.getUser().sex,
                DimensionUtil.dpToPx(getActivity(), 38f),
                DimensionUtil.dpToPx(getActivity(), 38f));
        titleView.setText(getString(R.string.zhaiyou));
        titleView.setTextColor(Color.rgb(255, 255, 255));
    }

    /**
     * Guards refreshFriendList so only one sync runs at a time; cleared only by the sync success
     * or failure callback.
     */
    private boolean isLoading;

    private PullToRefreshBase.OnRefreshListener refreshListener = new PullToRefreshBase.OnRefreshListener() {
        @Override
        public void onRefresh(PullToRefreshBase refreshView) {
            // Delays the sync by 200 ms after the pull gesture instead of starting it inside the
            // refresh callback.
            MainZhaiYouFragment.this.refreshView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    refreshFriendList();
                }
            }, 200L);
        }
    };

    @AfterViews
    void initViews() {
        registerEventBus();

        refreshView.setOnRefreshListener(refreshListener);

        // The refreshable view is cast to the sticky list, so the layout must host a
        // StickyExpandableListView under list_view.
        listView = (StickyExpandableListView) refreshView.getRefreshableView();

        listView.setDividerHeight(1);
        listView.setHeaderDividersEnabled(false);
        listView.setFooterDividersEnabled(false);

        refreshView.setShowIndicator(false);
        // The header must exist before reloadData and refreshUnreadCount below, which dereference
        // it.
        headerView = new com.didi.live.ui.view.ZhaiyouHeader(getContext());
        listView.addHeaderView(headerView);
        listView.addFooterView(createFooterView());
        // Repeated after adding the footer so the setting holds once the footer is in the list.
        listView.setFooterDividersEnabled(false);

        listView.setSelector(R.color.transparent);

        listView.setHeaderView(createStickyHeader());

        searchButton.setOnClickListener(this);
        avatarView.setOnClickListener(this);

        listView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition,
                    int childPosition, long id) {
                // Positions come from the current adapter, which is never null here because
                // reloadData builds it before any click can happen.
                Friend child = adapter.getChildData(groupPosition, childPosition);
                OtherZonePageFragmentActivity_.intent(activity)
                        .uid(child.uid)
                        .sex(child.sex)
                        .start();
                return true;
            }
        });

        listView.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {
            @Override
            public void onGroupCollapse(int groupPosition) {
                // -1 clears the adapter's focus whenever any group collapses.
                adapter.toggleFocus(-1L);
            }
        });

        reloadData();

        refreshUnreadCount();
    }

    private View createFooterView() {
        View footerView = LayoutInflater.from(getContext()).inflate(R.layout.view_zhaiyou_footer,
                null);
        footerView.findViewById(R.id.rl_go_contact).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ContactsActivity_.intent(getContext())
                        .start();
            }
        });
        return footerView;
    }

    /**
     * Event type 2 reloads the lists and 1 refreshes only the unread badge; other types are
     * ignored.
     */
    public void onEventMainThread(ViewControlEventBus event) {
        Logger.debug("onEventMainThread----" + event.getEvenType());
        if (event.getEvenType() == 2) {
            reloadData();
        } else if (event.getEvenType() == 1) {
            refreshUnreadCount();
        }
    }

    private void refreshUnreadCount() {
        headerView.setUnread(
                RecentChatManager.getInstance().getUnreadCountOfType10());
    }

    public void onEventMainThread(EditInfoEvent event) {
        switch (event.eventType) {
            case 200:
                Logger.warn("\u5be8\u53cb\u66f4\u65b0\u5934\u50cf");
                // Uses 38 raw pixels here, while bindTitleBar converts 38 dp to pixels, so the two
                // sizes differ on screens that are not at baseline density.
                ImageLoader.loadImageWithPlaceholder(ViewUtils.getImageFullUrl(UserSession.getUser().face),
                        avatarView,
                        UserSession.getUser().sex,
                        38,
                        38);
                break;
            default:

        }
    }

    /**
     * Reuses the adapter when its type already matches tabType and only swaps the data. Otherwise
     * it builds a new adapter and attaches it, so switching tabs replaces the list's adapter. A
     * new adapter reads the list fields as they are; before the first load they may still be null.
     */
    private void refreshAdapter() {
        if (tabType == 0) {
            if (null != adapter && adapter instanceof SetFriendsAdapter) {
                adapter.setGroups(setFriends);
                adapter.notifyDataSetChanged();
            } else {
                adapter = new SetFriendsAdapter(getActivity(), listView);
                ((SetFriendsAdapter) adapter).setGroupChangeListener(this);
                adapter.setOnGroupActionListener(callback);
                adapter.setGroups(setFriends);

                listView.setAdapter(adapter);
                listView.setHeaderViewDragable(false);
            }
        } else {
            if (null != adapter && adapter instanceof AcqFriendAdapter) {
                adapter.setGroups(acqFriends);
                adapter.notifyDataSetChanged();
            } else {
                adapter = new AcqFriendAdapter(getActivity(), listView);
                adapter.setOnGroupActionListener(callback);
                adapter.setGroups(acqFriends);

                listView.setAdapter(adapter);
                listView.setHeaderViewDragable(false);
            }
        }
    }

    private View createStickyHeader() {
        return activity.getLayoutInflater()
                .inflate(R.layout.view_friends_list_sticky_header, null);
    }

    /**
     * Does nothing when no contacts are loaded; both sync-state branches are empty.
     */
    private void refreshContactState() {
        if (null != ContactsHolder.getInstance().getContactEntities()) {
            boolean isSyncing = ContactsHolder.getInstance().isSyncing();
            if (isSyncing) {

            } else {

            }
        }
    }

    /**
     * Rebinds the adapter and reloads the friend lists in the background.
     */
    protected void reloadData() {
        // The adapter is bound first with whatever data is current, then updated again in
        // onPostExecute once the load finishes.
        refreshAdapter();
        refreshContactState();
        new LoadFriendsTask().execute();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    private class LoadFriendsTask extends AsyncTask {
        private final List<SetFriend> loadedSets = new ArrayList<SetFriend>();

        @Override
        protected Object doInBackground(Object[] params) {
            // Runs off the main thread and fills a list of its own. The lists the adapter holds
            // are only changed later, on the main thread, in onPostExecute.
            List<SetFriend> sets =
                    FriendDataManager.getInstance().getSetFriends();
            if (sets != null) {
                loadedSets.addAll(sets);
                // drop the set with id "666" from the list
                for (int i = loadedSets.size() - 1; i >= 0; i--) {
                    SetFriend set = loadedSets.get(i);
                    // Throws if any set has a null setId.
                    if (set.setBean.setId.equals("666")) {
                        loadedSets.remove(set);
                    }
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Object o) {
            if (setFriends == null) {
                setFriends = new ArrayList<SetFriend>();
            } else {
                setFriends.clear();
            }
            setFriends.addAll(loadedSets);

            // The acquaintance list is only reset and never filled here, so that tab loads empty.
            if (acqFriends == null) {
                acqFriends = new ArrayList<AcqFriend>();
            } else {
                acqFriends.clear();
            }
            refreshAdapter();
            if (refreshView.isRefreshing()) {
                refreshView.onRefreshComplete();
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.yz_imageview:
                // The cast assumes the host activity is MainActivity; any other host throws
                // ClassCastException.
                MainActivity main = (MainActivity) getActivity();
                main.toggleSlidingMenu();
                break;
            case R.id.ib_search:
                startActivity(new Intent(activity, SearchPageActivity.class));
                break;
            default:
                break;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onGroupChanged() {
        // Rebuilds local data and also starts a server sync; the sync is skipped if one is already
        // running.
        reloadData();
        refreshFriendList();
    }

    public void onEventMainThread(CodeHolder holder) {
        if (holder.getCode() == EventType.SYNC_CONTACTS_OK) {
            refreshContactState();
        } else if (holder.getCode() == EventType.CLEAR_NEW_CONTACT) {
            refreshContactState();
        }
    }

    private void refreshFriendList() {
        // A second call while loading returns without ending the pull animation, which the first
        // sync's callback completes.
        if (isLoading) {
            return;
        }
        isLoading = true;

        // Replaces any callback already set on the shared helper FriendDataManager, so only this fragment
        // hears the result.
        com.didi.live.helper.FriendDataManager.getInstance().setSyncCallback(new com.didi.live.helper.FriendDataManager.SyncCallback() {
            @Override
            public void onSyncSuccess() {
                if (refreshView.isRefreshing()) {
                    refreshView.onRefreshComplete();
                }
                isLoading = false;
            }

            @Override
            public void onSyncFailure() {
                if (refreshView.isRefreshing()) {
                    refreshView.onRefreshComplete();
                }
                isLoading = false;
            }
        });
        com.didi.live.helper.FriendDataManager.getInstance().sync();
    }
}
