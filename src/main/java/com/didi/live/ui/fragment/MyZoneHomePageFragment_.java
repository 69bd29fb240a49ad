/*
 * Wires the annotation lifecycle onto MyZoneHomePageFragment. onCreate runs onInjected and
 * registers this fragment for view notifications, onCreateView inflates fragment_my_zone_home_page
 * when the parent returns no view, and onViewCreated triggers setupAfterViews. It also looks up
 * views against its own root and routes request 19 to onCoinResult.
 */
package com.didi.live.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.didi.live.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MyZoneHomePageFragment_
        extends MyZoneHomePageFragment
        implements HasViews, OnViewChangedListener {


    private View rootView2;
    private final OnViewChangedNotifier lifecycleHelper = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is swapped in only during injection, so registerOnViewChangedListener
        // attaches to this fragment's notifier; the previous notifier is restored afterwards.
        OnViewChangedNotifier previousLifecycle = OnViewChangedNotifier.replaceNotifier(lifecycleHelper);
        initInjection(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousLifecycle);
    }

    @Override
    public View findViewById(int id) {
        // Returns null before onCreateView and after onDestroyView, when no root is held.
        if (this.rootView2 == null) {
            return null;
        }
        return (View) this.rootView2.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.rootView2 = super.onCreateView(inflater, container, savedInstanceState);
        if (this.rootView2 == null) {
            this.rootView2 = inflater.inflate(R.layout.fragment_my_zone_home_page, container, false);
        }
        return this.rootView2;
    }

    @Override
    public void onDestroyView() {
        this.rootView2 = null;
        super.onDestroyView();
    }

    private void initInjection(Bundle savedInstanceState) {
        onInjected();
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.lifecycleHelper.notifyViewChanged(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Runs after the parent's own result handling, so request 19 passes through both.
        switch (requestCode) {
            case 19:
                onCoinResult(resultCode, data);
                break;
        }
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        setupAfterViews();
    }
}
