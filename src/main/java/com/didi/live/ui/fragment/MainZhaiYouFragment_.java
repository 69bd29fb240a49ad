package com.didi.live.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.didi.live.R;
import com.didi.live.ui.view.PullToRefreshSticktyExpandableView;
import com.didi.live.ui.view.YzImageView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Binds the views found in the inflated layout, then runs initViews before bindTitleBar.
 */
public final class MainZhaiYouFragment_
    extends MainZhaiYouFragment
    implements HasViews, OnViewChangedListener
{

    private View rootView;
    private final OnViewChangedNotifier viewNotifier = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The fragment's notifier is installed only for the duration of onCreate, so the listener
        // registered here goes to it. The previous notifier is then restored for other components.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewNotifier);
        registerNotifier(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        // Returns null both before onCreateView and after onDestroyView.
        if (rootView == null) {
            return null;
        }
        return rootView.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (rootView == null) {
            // Falls back to the annotated layout when the superclass supplies no view.
            rootView = inflater.inflate(R.layout.fragment_main_zhaiyou, container, false);
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        // Dropped before the superclass runs so later lookups return null instead of views from
        // the destroyed layout.
        rootView = null;
        super.onDestroyView();
    }

    private void registerNotifier(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener((OnViewChangedListener) this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires onViewChanged once the view exists, which fills the fields and then runs setup.
        viewNotifier.notifyViewChanged((HasViews) this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        refreshView = (PullToRefreshSticktyExpandableView) hasViews.findViewById(R.id.list_view);
        avatarView = (YzImageView) hasViews.findViewById(R.id.yz_imageview);
        searchButton = (ImageButton) hasViews.findViewById(R.id.ib_search);
        titleView = (TextView) hasViews.findViewById(R.id.tv_title);
        // initViews must run before bindTitleBar because it creates headerView and the adapter.
        initViews();
        bindTitleBar();
    }

}
