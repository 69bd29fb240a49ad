/*
 * Adds view binding and click wiring to MainLeftMenuFragment on top of the parent's behaviour.
 * onCreate installs this instance's notifier while the parent is created, and onCreateView keeps
 * or inflates the root view. Once the view exists, onViewCreated fires the notifier, which calls
 * onViewChanged. That method fills the parent's view fields, attaches click handlers that forward
 * to the parent's onCopyUidClick or onMenuClick, and ends by calling onViewsReady. All lookups go
 * through rootView, so they return null outside the span between onCreateView and onDestroyView.
 */
package com.didi.live.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.didi.live.R;
import com.didi.live.ui.view.CircleTextView;
import com.didi.live.ui.view.RichBgWithIconView;
import com.didi.live.ui.view.YzImageView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MainLeftMenuFragment_
    extends MainLeftMenuFragment
    implements HasViews, OnViewChangedListener
{

    private View rootView;
    /**
     * Per-instance notifier: onCreate makes it current so the registration in initAnnotations
     * lands here, and onViewCreated fires it.
     */
    private final OnViewChangedNotifier viewChangedNotifier = new OnViewChangedNotifier();

    /**
     * Searches only under rootView, not the activity; onViewChanged receives this fragment as
     * HasViews, so every lookup there comes through here.
     */
    public View findViewById(int i) {
        if (rootView == null) {
            return null;
        } else {
            return rootView.findViewById(i);
        }
    }

    public void onCreate(Bundle bundle) {
        // replaceNotifier swaps the shared current notifier and returns the old one; the swap
        // wraps initAnnotations and super.onCreate so registrations made then reach this
        // fragment's notifier, and the old one is put back afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewChangedNotifier);
        // Runs before super.onCreate, so onInjected is called ahead of the parent's onCreate body.
        initAnnotations(bundle);
        super.onCreate(bundle);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public View onCreateView(LayoutInflater layoutinflater, ViewGroup viewgroup, Bundle bundle) {
        // The parent's view takes precedence; the fixed layout is inflated only when it returns
        // null, with attachToRoot false because the fragment manager attaches the view itself.
        rootView = super.onCreateView(layoutinflater, viewgroup, bundle);
        if (rootView == null)
            rootView = layoutinflater.inflate(R.layout.fragment_main_left_menu_new, viewgroup, false);
        return rootView;
    }

    public void onDestroyView() {
        // Cleared before the parent tears down, so later lookups return null instead of reaching a
        // detached hierarchy.
        rootView = null;
        super.onDestroyView();
    }

    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        // Fires after rootView is set, so the lookups in onViewChanged find the inflated views.
        viewChangedNotifier.notifyViewChanged(this);
    }

    private void initAnnotations(Bundle bundle) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        onInjected();
    }

    /**
     * Fields stay null for any id missing from the layout. Ten views, the avatar among them,
     * forward to onMenuClick with the clicked view, so that method must tell them apart by the
     * view it receives; only the UID row goes to onCopyUidClick.
     */
    public void onViewChanged(HasViews hasViews) {
        uidView = (TextView)hasViews.findViewById(R.id.tv_yazhai_num);
        levelBadgeView = (CircleTextView)hasViews.findViewById(R.id.circle_tv_user_grade);
        userFaceView = (YzImageView)hasViews.findViewById(R.id.yiv_userface);
        coinCountView = (TextView)hasViews.findViewById(R.id.coin_count_tv);
        backgroundView = (YzImageView)hasViews.findViewById(R.id.yiv_gaussia_blur);
        diamondCountView = (TextView)hasViews.findViewById(R.id.diamond_count_tv);
        nicknameView = (TextView)hasViews.findViewById(R.id.tv_username);
        richBadgeView = (RichBgWithIconView)hasViews.findViewById(R.id.rich_bg_with_icon);
        // Listeners are set only when the lookup succeeded, so a layout without an id skips that
        // handler instead of throwing.
        View zhaiNumView = hasViews.findViewById(R.id.ll_my_zhai_num);
        if (zhaiNumView != null)
            zhaiNumView.setOnClickListener(new View.OnClickListener() {

                public void onClick(View view) {
                    onCopyUidClick();
                }
            });
        View topView = hasViews.findViewById(R.id.rl_top);
        if (topView != null)
            topView.setOnClickListener(new View.OnClickListener() {

                public void onClick(View view) {
                    onMenuClick(view);
                }
            });
        if (userFaceView != null)
            userFaceView.setOnClickListener(new View.OnClickListener() {

                public void onClick(View view) {
                    onMenuClick(view);
                }
            });
        View diamondView = hasViews.findViewById(R.id.ll_my_diamond);
        if (diamondView != null)
            diamondView.setOnClickListener(new View.OnClickListener() {

                public void onClick(View view) {
                    onMenuClick(view);
                }
            });
        View earnView = hasViews.findViewById(R.id.ll_my_earn);
        if (earnView != null)
            earnView.setOnClickListener(new View.OnClickListener() {

                public void onClick(View view) {
                    onMenuClick(view);
                }
            });
        View taskView = hasViews.findViewById(R.id.ll_my_task);
        if (taskView != null)
            taskView.setOnClickListener(new View.OnClickListener() {

                public void onClick(View view) {
                    onMenuClick(view);
                }
            });
        View zoneView = hasViews.findViewById(R.id.ll_my_zone);
        if (zoneView != null)
            zoneView.setOnClickListener(new View.OnClickListener() {

                public void onClick(View view) {
                    onMenuClick(view);
                }
            });
        View serviceView = hasViews.findViewById(R.id.ll_my_service);
        if (serviceView != null)
            serviceView.setOnClickListener(new View.OnClickListener() {

                public void onClick(View view) {
                    onMenuClick(view);
                }
            });
        View settingView = hasViews.findViewById(R.id.tv_setting);
        if (settingView != null)
            settingView.setOnClickListener(new View.OnClickListener() {

                public void onClick(View view) {
                    onMenuClick(view);
                }
            });
        View rechargeView = hasViews.findViewById(R.id.ll_my_recharge);
        if (rechargeView != null)
            rechargeView.setOnClickListener(new View.OnClickListener() {

                public void onClick(View view) {
                    onMenuClick(view);
                }
            });
        View helpView = hasViews.findViewById(R.id.ll_help);
        if (helpView != null)
            helpView.setOnClickListener(new View.OnClickListener() {

                public void onClick(View view) {
                    onMenuClick(view);
                }
            });
        // Called last, once every field and listener is in place.
        onViewsReady();
    }


}
