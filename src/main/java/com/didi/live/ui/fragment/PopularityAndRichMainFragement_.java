/*
 * Subclass that wires the annotated fragment to its layout. onCreate registers this instance as a
 * view-change listener on its own notifier. onCreateView keeps the root view for findViewById.
 * onViewCreated fires the notifier, and onViewChanged then binds the fields and the click listener
 * before calling setupViews.
 */
package com.didi.live.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.didi.live.R;
import com.didi.live.ui.view.TabArrowIndicatorView;
import com.didi.live.ui.view.YzTextView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PopularityAndRichMainFragement_
    extends PopularityAndRichMainFragement
    implements HasViews, OnViewChangedListener
{

    private View rootView;
    private final OnViewChangedNotifier annotationHelper = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registration goes to whichever notifier is currently installed, so this instance's
        // helper is swapped in around the call and the previous one is restored afterwards.
        OnViewChangedNotifier previousValue = OnViewChangedNotifier.replaceNotifier(this.annotationHelper);
        this.initAnnotations(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousValue);
    }

    @Override
    public View findViewById(int id) {
        // Before onCreateView, or after onDestroyView, every lookup returns null.
        if (this.rootView == null) {
            return null;
        }
        return this.rootView.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // If the parent supplies no view, inflates the fragment's layout without attaching it to
        // the container.
        this.rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (this.rootView == null) {
            this.rootView = inflater.inflate(R.layout.fragment_rich_and_popularity_main, container, false);
        }
        return this.rootView;
    }

    @Override
    public void onDestroyView() {
        // Clears the root so that later lookups return null rather than searching a destroyed
        // view.
        this.rootView = null;
        super.onDestroyView();
    }

    private void initAnnotations(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(((OnViewChangedListener) this));
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Triggers onViewChanged, with this fragment acting as the source for view lookups.
        this.annotationHelper.notifyViewChanged(((HasViews) this));
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each lookup can return null when the id is missing, and the fields are then left null.
        this.rankNumView = ((YzTextView) hasViews.findViewById(R.id.ytv_rank_num));
        this.tabArrowIndicator = ((TabArrowIndicatorView) hasViews.findViewById(R.id.tabArrowIndicatorView));
        {
            View view = hasViews.findViewById(R.id.ll_my_rank);
            // The click handler is attached only when the row exists in the layout.
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        PopularityAndRichMainFragement_.this.onClick(view);
                    }

                });
            }
        }
        // Runs last, so setupViews sees every bound field.
        this.setupViews();
    }

}
