/*
 * Base Fragment for the app. onAttach keeps the host as a BaseActivity, onDestroy removes any
 * EventBus subscription, and onDestroyView cancels stored HTTP handles. The show/hide helpers,
 * open-live navigation and resource lookups mirror BaseActivity, with null checks added for the
 * fragment.
 */
package com.didi.live.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import com.didi.live.R;
import com.didi.live.api.RequestHandle;
import com.didi.live.ui.activity.LiveProtocolActivity_;
import com.didi.live.ui.activity.ShareAndStartLiveActivity_;
import com.didi.live.util.PreferenceUtils;

import java.util.List;

/**
 * Fragment基类
 */
public class BaseFragment extends Fragment {
    private List<RequestHandle> httpRequests;
    protected BaseActivity activity;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // The host must be a BaseActivity, or this cast throws ClassCastException.
        activity = (BaseActivity) context;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        //释放eventbus引用
        if (de.greenrobot.event.EventBus.getDefault().isRegistered(this)) {
            de.greenrobot.event.EventBus.getDefault().unregister(this);
        }
    }

    public void postEvent(Object e) {
        de.greenrobot.event.EventBus.getDefault().post(e);
    }

    protected void registerEventBus() {
        // There is no isRegistered check here, so call it once per instance; onDestroy
        // unregisters.
        de.greenrobot.event.EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Requests are cancelled with the view rather than the fragment, so a rebuilt view does
        // not keep the earlier calls running.
        cancelRequests();
    }

    protected void cancelRequests() {
        // A null or empty list does nothing, and null entries are skipped.
        if (httpRequests != null && !httpRequests.isEmpty()) {
            int size = httpRequests.size();
            RequestHandle httpRequest;
            for (int i = 0; i < size; i++) {
                httpRequest = httpRequests.get(i);
                if (httpRequest != null) {
                    httpRequest.cancel();
                }
            }
        }
    }

    protected void showFragment(Fragment fragment, FragmentTransaction transaction) {
        // A null fragment is ignored; the caller still owns and commits the transaction.
        if (fragment != null){
            if (fragment.isAdded()) {
                transaction.show(fragment);
            } else {
                transaction.add(R.id.fl_fragment_container, fragment);
            }
        }
    }

    protected void hideFragment(Fragment fragment, FragmentTransaction transaction) {
        if (fragment != null) {
            if (fragment.isAdded()) {
                transaction.hide(fragment);
            }
        }
    }

    /**
     * 跳转到开启直播页面
     */
    protected void goToOpenLive() {
        // Same rule as BaseActivity.goToOpenLive: a missing flag counts as true and opens the
        // protocol screen first.
        boolean finishedFirstOpenLive = PreferenceUtils.getShareBoolean("isFirstTimeToLive", true);
        if (finishedFirstOpenLive) {
            LiveProtocolActivity_.intent(getContext()).start();
        } else {
            ShareAndStartLiveActivity_.intent(getContext()).start();
        }
    }

    /**
     * 获得资源文件下的字符串
     */
    protected String getResString(int resource) {
        return getResources().getString(resource);
    }

    protected int getResColor(int color) {
        return getResources().getColor(color);
    }

    public BaseActivity getBaseActivity() {
        return activity;
    }

}
