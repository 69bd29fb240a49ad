/*
 * AndroidAnnotations subclass of MainContentFragment: it swaps in its own view-change notifier
 * during onCreate, keeps the view returned by onCreateView so findViewById can search it, drops it
 * in onDestroyView, and notifies registered listeners after onViewCreated.
 */
package com.didi.live.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MainContentFragment_ extends MainContentFragment implements HasViews {


    private View contentView_;

    /**
     * Installed as the current notifier while super.onCreate runs and then replaced by the
     * previous one, so listeners registered during creation attach to this fragment.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState_) {
        OnViewChangedNotifier previousNotifier_ = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        injectExtras_(savedInstanceState_);
        super.onCreate(savedInstanceState_);
        OnViewChangedNotifier.replaceNotifier(previousNotifier_);
    }

    @Override
    public View findViewById(int id) {
        // Returns null before onCreateView and after onDestroyView.
        if (contentView_ == null) {
            return null;
        }
        return (View) contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater_, ViewGroup container_, Bundle savedInstanceState_) {
        contentView_ = super.onCreateView(inflater_, container_, savedInstanceState_);
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Cleared before super so findViewById finds nothing once the view is destroyed.
        contentView_ = null;
        super.onDestroyView();
    }

    private void injectExtras_(Bundle args_) {
    }

    @Override
    public void onViewCreated(View view_, Bundle savedInstanceState_) {
        super.onViewCreated(view_, savedInstanceState_);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

}
