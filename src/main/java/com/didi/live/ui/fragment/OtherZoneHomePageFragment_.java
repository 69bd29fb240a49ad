/*
 * Subclass that performs this fragment's injection and view binding around the normal fragment
 * lifecycle. onCreate installs its own view-change notifier, injects the message sender and calls
 * onInjected, and only then runs the parent onCreate. onCreateView keeps the root view that
 * findViewById searches; onViewCreated then binds the chat and follow buttons and calls
 * onViewsReady. Init data therefore comes first, then the arguments, then the views, and only
 * after that does onResume load the page.
 */
package com.didi.live.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.didi.live.R;
import com.didi.live.helper.ContextMessageSender;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class OtherZoneHomePageFragment_
    extends OtherZoneHomePageFragment
    implements HasViews, OnViewChangedListener
{

    private View rootView3;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The previous notifier is restored after super.onCreate, so only this fragment's
        // registration goes into its own notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        injectAndInit(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        // Returns null before onCreateView and after onDestroyView, when no root view exists.
        if (rootView3 == null) {
            return null;
        }
        return rootView3.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView3 = super.onCreateView(inflater, container, savedInstanceState);
        // Inflates the fragment's own layout when the parent class supplies no view.
        if (rootView3 == null) {
            rootView3 = inflater.inflate(R.layout.fragment_other_zone_home_page, container, false);
        }
        return rootView3;
    }

    @Override
    public void onDestroyView() {
        // Cleared before the parent teardown, so any lookups during or after it return null.
        rootView3 = null;
        super.onDestroyView();
    }

    private void injectAndInit(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        zoneHelper = ContextMessageSender.getInstance(getActivity());
        onInjected();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs onViewChanged on this fragment, which binds the buttons and then calls
        // onViewsReady.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        chatButton = ((ImageView) hasViews.findViewById(R.id.zone_chat_iv));
        careButton = ((ImageView) hasViews.findViewById(R.id.care_about));
        onViewsReady();
    }

}
