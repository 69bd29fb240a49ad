/*
 * Extends AcquireCoinTaskFragment with the view lookup and binding its annotations declare. During
 * onCreate, this instance's notifier is swapped in so the fragment registers itself as its
 * listener, and the previous notifier is then restored. onCreateView inflates
 * fragment_acquire_coin_task when the superclass supplies no view. onViewCreated fires the
 * notifier, which calls onViewChanged to assign taskListView and then run setupTaskList.
 * findViewById searches only the current root view and returns null once onDestroyView has cleared
 * it.
 */
package com.didi.live.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.didi.live.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AcquireCoinTaskFragment_ extends AcquireCoinTaskFragment
    implements HasViews, OnViewChangedListener
{

    private View rootView;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The swap must surround super.onCreate, so registration goes to this instance's notifier
        // and not to the one active before.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        registerViewChangeListener(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        if (rootView == null) {
            return null;
        }
        return rootView.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_acquire_coin_task, container, false);
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        rootView = null;
        super.onDestroyView();
    }

    private void registerViewChangeListener(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // taskListView must be set before setupTaskList, which installs the adapter on it.
        taskListView = ((ListView) hasViews.findViewById(R.id.lv_task_list));
        setupTaskList();
    }

}
