/*
 * Adds view binding, click wiring and a connectivity receiver to MainZhaiXinFragment on top of the
 * parent's behaviour. onCreate installs this instance's notifier during setup and registers the
 * receiver, and onDestroy unregisters it. When the view is created, the notifier calls
 * onViewChanged, which binds the four view fields, attaches the click and row-tap handlers, and
 * then runs initListView followed by initHeader. Connectivity broadcasts are forwarded to
 * onConnectivityChanged.
 */
package com.didi.live.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.didi.live.R;
import com.didi.live.entity.yzcontacts.RecentChat;
import com.didi.live.ui.view.YzImageView;
import com.handmark.pulltorefresh.library.PtrSwipeMenuListView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MainZhaiXinFragment_
        extends MainZhaiXinFragment
        implements HasViews, OnViewChangedListener
{

    /**
     * Non-null only between onCreateView and onDestroyView, which makes findViewById return null
     * outside that span.
     */
    private View contentView;
    private final OnViewChangedNotifier viewChangedNotifier = new OnViewChangedNotifier();
    /**
     * Filled in initAnnotations, which must happen before onCreate registers the receiver so the
     * filter already matches connectivity changes.
     */
    private final IntentFilter connectivityFilter = new IntentFilter();
    private final BroadcastReceiver connectivityReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            onConnectivityChanged(intent);
        }
    };

    public View findViewById(int i) {
        if (contentView == null) {
            return null;
        } else {
            return contentView.findViewById(i);
        }
    }

    public void onCreate(Bundle bundle) {
        // The shared current notifier is swapped for this fragment's own one during setup and
        // restored afterwards, so registrations made in initAnnotations reach this instance.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewChangedNotifier);
        initAnnotations(bundle);
        super.onCreate(bundle);
        // Registered on the activity and paired with the unregister in onDestroy.
        getActivity().registerReceiver(connectivityReceiver, connectivityFilter);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public View onCreateView(LayoutInflater layoutinflater, ViewGroup viewgroup, Bundle bundle) {
        contentView = super.onCreateView(layoutinflater, viewgroup, bundle);
        if (contentView == null)
            contentView = layoutinflater.inflate(R.layout.fragment_zhaixin, viewgroup, false);
        return contentView;
    }

    public void onDestroy() {
        getActivity().unregisterReceiver(connectivityReceiver);
        super.onDestroy();
    }

    public void onDestroyView() {
        contentView = null;
        super.onDestroyView();
    }

    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        // Runs after contentView is set, so the lookups in onViewChanged find the inflated views.
        viewChangedNotifier.notifyViewChanged(this);
    }

    private void initAnnotations(Bundle bundle) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        connectivityFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
    }

    public void onViewChanged(HasViews hasViews) {
        listView = (PtrSwipeMenuListView)hasViews.findViewById(R.id.list_view);
        avatarView = (YzImageView)hasViews.findViewById(R.id.yz_imageview);
        titleText = (TextView)hasViews.findViewById(R.id.tv_title);
        zhaiyouButton = (ImageButton)hasViews.findViewById(R.id.ib_zhaiyou);
        if (zhaiyouButton != null)
            zhaiyouButton.setOnClickListener(new View.OnClickListener() {

                public void onClick(View view) {
                    openZhaiyou();
                }
            });
        if (avatarView != null)
            avatarView.setOnClickListener(new View.OnClickListener() {

                public void onClick(View view) {
                    toggleMenu();
                }
            });
        View searchView = hasViews.findViewById(R.id.ib_search);
        if (searchView != null)
            searchView.setOnClickListener(new View.OnClickListener() {

                public void onClick(View view) {
                    openSearch();
                }
            });
        if (listView != null)
            listView.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {

                public void onItemClick(AdapterView<?> adapterview, View view, int i, long l) {
                    // The adapter taken from the view counts header rows, so position i maps to
                    // the right item, and header or footer taps give null, which onChatItemClick
                    // ignores.
                    onChatItemClick((RecentChat)adapterview.getAdapter().getItem(i));
                }
            });
        // Runs after all fields are bound, since both methods use them; the list is built before
        // the header.
        initListView();
        initHeader();
    }


}
