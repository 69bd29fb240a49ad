/*
 * Shared base for the app's screens. Each instance is in YzApplication.activityStack from onCreate
 * to onDestroy, and onNewIntent moves it back to the end, so the static finishAll and
 * finishRoomActivity can close screens. onResume and onStop share isForeground to report each
 * switch between foreground and background through AppMessageSender. While in the foreground,
 * onResume also checks whether 30 minutes have passed since the last loop broadcast. Subclasses
 * register HTTP handles with addRequest and EventBus subscriptions with registerEventBus.
 * onDestroy cancels those handles, unregisters from EventBus and dismisses the tracked
 * CommonDialog.
 */
package com.didi.live.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.didi.live.R;
import com.didi.live.YzApplication;
import com.didi.live.helper.AppMessageSender;
import com.didi.live.helper.LoopBroadcastManager;
import com.didi.live.api.RequestHandle;
import com.didi.live.ui.activity.BaseLiveActivity;
import com.didi.live.ui.activity.LiveProtocolActivity_;
import com.didi.live.ui.activity.ShareAndStartLiveActivity_;
import com.didi.live.ui.view.CommonDialog;
import com.didi.live.ui.view.LoadingDialog;
import com.didi.live.util.Logger;
import com.didi.live.util.NetworkUtil;
import com.didi.live.util.PreferenceUtils;
import com.didi.live.util.UserSession;

import java.util.ArrayList;
import java.util.List;

public class BaseActivity extends FragmentActivity {
    //弹出框
    public CommonDialog dialog;
    /**
     * Created lazily by showBtnLoading on first use; dismissBtnDialog accepts it being null.
     */
    protected LoadingDialog btnDialog;
    //fragment
    protected FragmentManager mFragmentManager = null;
    /**
     * Starts true and is only re-evaluated in onResume and onStop while a user is logged in; it
     * remembers the last known state so each switch is reported once.
     */
    private boolean isForeground = true;
    /**
     * True before onCreate and after onDestroy, false in between; read through isDestroy().
     */
    private boolean isDestroy = true;
    protected BaseActivity context;
    /**
     * Null until the first addRequest; onDestroy cancels every non-null handle in it.
     */
    protected List<RequestHandle> httpRequests;
    /**
     * Simple class name set in onCreate, e.g. com.didi.live.ui.MainActivity becomes MainActivity.
     */
    private String mPageName = "";
    /**
     * Set by finish(), so callers can tell a screen is closing before onDestroy runs.
     */
    private boolean isFinish;

    @Override
    public void finish() {
        super.finish();
        isFinish = true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        isDestroy = false;
        isFinish = false;
        // The entry is removed again in onDestroy; finishAll and finishRoomActivity walk this
        // stack.
        YzApplication.activityStack.add(this);
        mFragmentManager = getSupportFragmentManager();

        mPageName = getClass().getName();
        // Keeps the text after the last dot; a name with no dot gives lastIndexOf -1 and so the
        // whole name.
        mPageName = mPageName.substring(mPageName.lastIndexOf(".") + 1, mPageName.length());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        //把activity移到栈顶
        YzApplication.activityStack.remove(this);
        YzApplication.activityStack.add(this);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Paired with NetworkUtil.onActivityPause in onPause.
        NetworkUtil.onActivityResume(this);
        // Foreground tracking and the broadcast check only run while UserSession holds a user.
        if (UserSession.getUser() != null) {
            //判断程序是否在前台运行
            if (isForeground) {
                //判断时候到拉取广播时间
                getLoopBroadcastNow();
            }
            // After an earlier onStop found the app in the background, check again; only a change
            // back to foreground sends the state, passing false for "not in background".
            if (!isForeground) {
                isForeground = NetworkUtil.isAppInForeground((Context) context);
                if (isForeground) {
                    Logger.warn("程序已经在前台");
                    AppMessageSender.getInstance(context).sendBackgroundState(!isForeground);
                }
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (UserSession.getUser() != null) {
            //判断程序是否在后台运行
            if (isForeground) {
                // Only checked while the last known state is foreground, so a second onStop in the
                // background sends nothing until onResume has seen the app return.
                isForeground = NetworkUtil.isAppInForeground((Context) context);
                if (!isForeground) {
                    Logger.warn("程序已经在后台");
                    // Sends true, since isForeground is now false.
                    AppMessageSender.getInstance(context).sendBackgroundState(!isForeground);
                }
            }
        }
    }

    public boolean isFinish() {
        return isFinish;
    }

    public void startActivity(Class<? extends Activity> acti) {
        // Convenience for starting a screen by class with no extras.
        startActivity(new Intent(this, acti));
    }

    @Override
    protected void onPause() {
        super.onPause();
        NetworkUtil.onActivityPause(this);
    }

    public static void finishAll() {
        Logger.warn("退出所有Activity堆栈：" + YzApplication.activityStack.size());
        // Each activity leaves the stack in its own onDestroy, which runs after finish() returns,
        // not inside this loop.
        for (Activity activity : YzApplication.activityStack) {
            activity.finish();
        }
    }

    public static void finishRoomActivity() {
        for (Activity activity : YzApplication.activityStack) {
            // Closes only screens derived from BaseLiveActivity and leaves the rest of the stack
            // open.
            if (activity instanceof BaseLiveActivity) {
                activity.finish();
            }
        }
    }

    /**
     * 可点击View点击处理，如果需要使用的地方，需要上面去处理
     */
    public void titleBarClick(int viewId) {
    }

    /**
     * 添加请求
     *
     * @param request
     */
    protected void addRequest(RequestHandle request) {
        if (httpRequests == null) {
            // Created on first use, so screens that never add a request never allocate the list.
            httpRequests = new ArrayList<RequestHandle>();
        }
        httpRequests.add(request);
    }

    protected int getStatusBarColorResource() {
        // Default status bar colour resource; subclasses may override it.
        return R.color.transparent;
    }

    /**
     * 初始化dialog
     */
    private void initDialog() {
        btnDialog = new LoadingDialog(context);
    }

    /**
     * 显示loading框
     */
    protected void showBtnLoading(TextView textView) {
        if (btnDialog == null) {
            initDialog();
        }
        btnDialog.showOn(textView);
    }

    /**
     * 关闭弹出框
     */
    public void dismissCustomDialog() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * 显示dialog
     *
     * @param dia
     */
    public void showDialog(CommonDialog dia) {
        // Only one CommonDialog is tracked; a new one dismisses the previous before replacing it.
        if (dialog != null) {
            dialog.dismiss();
        }
        dialog = dia;
        dia.show();
    }

    /**
     * 隐藏btn dialog
     */
    public void dismissBtnDialog() {
        if (btnDialog != null) {
            // Any exception from checking or dismissing is swallowed, so this can be called while
            // the window is going away.
            try {
                if (btnDialog.isShowing()) {
                    btnDialog.dismiss();
                }
            } catch (Exception e) {
            }
        }
    }

    protected void showFragment(Fragment fragment, FragmentTransaction transaction) {
        // Adds the fragment to fl_fragment_container the first time and only shows it afterwards;
        // the caller commits the transaction.
        if (fragment.isAdded()) {
            transaction.show(fragment);
        } else {
            transaction.add(R.id.fl_fragment_container, fragment);
        }
    }

    protected void hideFragment(Fragment fragment, FragmentTransaction transaction) {
        // A fragment not yet added is left alone, since there is nothing to hide.
        if (fragment.isAdded()) {
            transaction.hide(fragment);
        }
    }

    public boolean isDestroy() {
        return isDestroy;
    }

    public void post(Object event) {
        de.greenrobot.event.EventBus.getDefault().post(event);
    }

    public void registerEventBus() {
        // The isRegistered check makes repeated calls harmless.
        if (!de.greenrobot.event.EventBus.getDefault().isRegistered(this)) {
            de.greenrobot.event.EventBus.getDefault().register(this);
        }
    }

    public void unregisterEventBus() {
        if (de.greenrobot.event.EventBus.getDefault().isRegistered(this)) {
            de.greenrobot.event.EventBus.getDefault().unregister(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        isDestroy = true;
        // The tracked dialog is dismissed and the screen leaves the stack before subscriptions and
        // requests are cleaned up.
        dismissCustomDialog();
        YzApplication.activityStack.remove(this);
        //注销事件
        unregisterEventBus();

        // The null check in the loop condition covers screens that never called addRequest.
        for (int i = 0; httpRequests != null && i < httpRequests.size(); i++) {
            if (httpRequests.get(i) != null) {
                httpRequests.get(i).cancel();
            }
        }
    }

    protected void setTranslucentSystemBar(int statusBarColor) {
        // Only removes the title bar; window features must be requested before setContentView adds
        // content.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    /**
     * 获取setContentView里面的view
     *
     * @return View
     */
    public View getContentView() {
        // Walks two levels down from the decor view, taking the first child each time; both casts
        // need those children to be ViewGroups.
        return ((ViewGroup) ((ViewGroup) getWindow().getDecorView()).getChildAt(0)).getChildAt(0);
    }

    /**
     * 跳转到开启直播页面
     */
    protected void goToOpenLive() {
        // 首次开播时先进入协议页面
        boolean finishedFirstOpenLive = PreferenceUtils.getShareBoolean("isFirstTimeToLive", true);
        // The flag defaults to true, so a user with no stored value goes to the protocol screen
        // first; otherwise they go straight to the share-and-start screen.
        if (finishedFirstOpenLive) {
            LiveProtocolActivity_.intent(this).start();
        } else {
            ShareAndStartLiveActivity_.intent(this).start();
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

    private void getLoopBroadcast() {
        // Stops LoopBroadcastManager's loop; getLoopBroadcastNow calls it once the 30-minute
        // window has passed.
        LoopBroadcastManager.getInstance().stopLoop();
    }

    private boolean getLoopBroadcastNow() {
        // A zero from the manager falls back to the time stored under lastgetBroadcastTime.
        long lastBroadcastTime = LoopBroadcastManager.getInstance().getLastBroadcastTime();
        if (lastBroadcastTime == 0) {
            lastBroadcastTime = PreferenceUtils.getLong("lastgetBroadcastTime");
        }
        // 距上次拉取超过30分钟
        if ((System.currentTimeMillis() - lastBroadcastTime > 1800000L)) {
            getLoopBroadcast();
            return true;
        }
        return false;
    }
}
