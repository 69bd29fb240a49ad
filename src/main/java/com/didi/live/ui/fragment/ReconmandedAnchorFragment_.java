/*
 * Subclass that binds the recommendation screen to its layout. onCreate registers this instance on
 * its own notifier, and onCreateView stores the root for lookups. onViewCreated fires the
 * notifier, and onViewChanged then binds the four views and calls setupViews.
 */
package com.didi.live.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.didi.live.R;
import com.didi.live.ui.view.YzImageView;
import com.didi.live.ui.view.YzTextView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ReconmandedAnchorFragment_
    extends ReconmandedAnchorFragment
    implements HasViews, OnViewChangedListener
{

    private View rootView;
    private final OnViewChangedNotifier annotationHelper = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The helper is installed only for the duration of registration, and the previous notifier
        // is restored afterwards.
        OnViewChangedNotifier previousValue = OnViewChangedNotifier.replaceNotifier(this.annotationHelper);
        this.initAnnotations(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousValue);
    }

    @Override
    public View findViewById(int id) {
        // No view means no lookups: this returns null before creation and after destruction.
        if (this.rootView == null) {
            return null;
        }
        return this.rootView.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated without attaching it, and only if the parent produced no view.
        this.rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (this.rootView == null) {
            this.rootView = inflater.inflate(R.layout.fragment_reconmanded_anchor, container, false);
        }
        return this.rootView;
    }

    @Override
    public void onDestroyView() {
        // Clears the cached root so that later lookups fail fast with null.
        this.rootView = null;
        super.onDestroyView();
    }

    private void initAnnotations(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(((OnViewChangedListener) this));
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs onViewChanged with this fragment answering the view lookups.
        this.annotationHelper.notifyViewChanged(((HasViews) this));
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        this.careButton = ((YzTextView) hasViews.findViewById(R.id.care_btn));
        this.headerBg = ((YzImageView) hasViews.findViewById(R.id.header_bg));
        this.headerLayout = ((LinearLayout) hasViews.findViewById(R.id.header_layout));
        this.anchorGrid = ((GridView) hasViews.findViewById(R.id.anchor_grideview));
        // Runs after the fields are set, since setupViews adds listeners and changes layout params
        // on them.
        this.setupViews();
    }

}
