/*
 * Loads the notification settings and starts the daily log upload, then asks LaunchAdManager for a
 * splash image sized to the screen. A loaded image stays on screen for AD_SHOW_TIME before
 * onStartFinished runs; on an error onStartFinished runs at once. onStartFinished either resumes a
 * saved session, syncing friends and opening MainActivity, or reveals the login form. The account
 * button and the third-party buttons share loginCallback. A new ad for the next launch is
 * requested right after the current one.
 */
package com.didi.live.ui.activity;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.didi.live.R;
import com.didi.live.base.BaseActivity;
import com.didi.live.helper.DailyLogUploader;
import com.didi.live.helper.FriendDataManager;
import com.didi.live.helper.LaunchAdManager;
import com.didi.live.helper.LoginManager;
import com.didi.live.helper.NotifySettings;
import com.didi.live.helper.ThirdPartyLogin2;
import com.didi.live.util.DialogHelper;
import com.didi.live.util.Logger;
import com.didi.live.util.ScreenUtils;
import com.didi.live.util.ToastUtils;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * 启动页：显示闪屏广告（并为下次启动请求新的广告），上报日常日志；
 * 已登录时直接进入主页，否则显示账号密码登录
 */
@EActivity(R.layout.activity_launch)
public class LaunchActivity extends BaseActivity {

    /**
     * 闪屏广告显示的时长
     */
    private static final long AD_SHOW_TIME = 2000L;

    @ViewById(R.id.iv_launch_ad)
    ImageView adView;
    @ViewById(R.id.ll_login_form)
    View loginForm;
    @ViewById(R.id.et_account)
    EditText accountEdit;
    @ViewById(R.id.et_password)
    EditText passwordEdit;

    private ThirdPartyLogin2 login;

    /**
     * Kept in a field so that the same instance is posted with a delay and later removed in
     * onDestroy; removeCallbacks matches by identity.
     */
    private Runnable startRunnable = new Runnable() {
        @Override
        public void run() {
            onStartFinished();
        }
    };

    @AfterViews
    void onViewsReady() {
        // Created before any click can arrive; both login paths use this one instance.
        login = new ThirdPartyLogin2(this);
        // 通知的声音和震动开关，通知之前要先读出来
        NotifySettings.getInstance().load();
        DailyLogUploader.getInstance().uploadDailyLog(this, null);

        LaunchAdManager.getInstance().showAdPic(new LaunchAdManager.AdPicCallback() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap) {
                adView.setImageBitmap(bitmap);
                // Posting on the image view runs the start on the UI thread 2000 ms later, unless
                // onDestroy removes it first.
                adView.postDelayed(startRunnable, AD_SHOW_TIME);
            }

            @Override
            public void onError(String error) {
                Logger.warn(error);
                // Runs synchronously inside the callback, with no delay.
                startRunnable.run();
            }
        }, ScreenUtils.getScreenWidth(this), ScreenUtils.getScreenHeight(this));
        // 下次启动用的广告
        LaunchAdManager.getInstance().requestLaunchAd();
    }

    private void onStartFinished() {
        if (LoginManager.getInstance().isLoggedIn()) {
            // 上次登录的会话：好友先从本地数据库读出（读出后连接聊天服务器），同时与服务器同步
            FriendDataManager.getInstance().setLoadListener(new FriendDataManager.FriendsLoadListener() {
                @Override
                public void onLoaded() {
                    Logger.info("本地好友数据已读出");
                }
            });
            FriendDataManager.getInstance().sync();
            openMain();
        } else {
            // The ad is hidden so the login form takes its place, and the activity stays open for
            // the user to log in.
            adView.setVisibility(View.GONE);
            loginForm.setVisibility(View.VISIBLE);
        }
    }

    @Click(R.id.btn_login)
    void onLoginClick() {
        dialog = DialogHelper.showDefaultLoadingDialog(this);
        // The account is trimmed but the password is passed as typed, so leading or trailing
        // spaces stay part of the password.
        login.loginWithAccount(accountEdit.getText().toString().trim(), passwordEdit.getText().toString(),
                loginCallback);
    }

    /**
     * 第三方登录：1 QQ，2 微信，3 微博（ShareSdkManager 的平台类型）
     */
    @Click({R.id.btn_login_qq, R.id.btn_login_wechat, R.id.btn_login_weibo})
    void onThirdPartyLoginClick(View view) {
        // Any id other than the first two maps to 3; given the annotation, only the third button
        // reaches it.
        int type = view.getId() == R.id.btn_login_qq ? 1 : view.getId() == R.id.btn_login_wechat ? 2 : 3;
        login.login(type, null, null, loginCallback);
    }

    /**
     * Shared by account login and third-party login: success always goes to the main page, and
     * failure keeps the user here with a toast.
     */
    private ThirdPartyLogin2.LoginCallback loginCallback = new ThirdPartyLogin2.LoginCallback() {
        @Override
        public void onSuccess() {
            openMain();
        }

        @Override
        public void onFailure(String message) {
            // 没有消息说明登录成功了但好友同步失败
            ToastUtils.showToast(message != null ? message : getString(R.string.login_sync_failed));
        }
    };

    /**
     * finish removes the launch screen, so pressing back on the main page does not return here.
     */
    private void openMain() {
        MainActivity_.intent(this).start();
        finish();
    }

    @Override
    protected void onDestroy() {
        // Removing the pending start keeps onStartFinished from opening the main page after this
        // activity is gone.
        adView.removeCallbacks(startRunnable);
        super.onDestroy();
    }
}
