/*
 * Carries one login attempt to its end, either by account and password or by a third-party
 * authorization followed by a login with the returned open id. Every path reports into
 * loginListener. A completed login clears user data and starts a friend sync, whose result reaches
 * the caller's LoginCallback. A failed login either opens registration or passes on a message. The
 * fields account, password, thirdUserInfo and callback hold the current attempt and are read later
 * by these listeners, so one instance serves one login at a time.
 */
package com.didi.live.helper;

import com.didi.live.R;
import com.didi.live.YzApplication;
import com.didi.live.base.BaseActivity;
import com.didi.live.entity.RegisterBean;
import com.didi.live.entity.ThirdUserInfoBean;
import com.didi.live.entity.netbean.LoginRequest;
import com.didi.live.ui.activity.RegisterSexNickName_;
import com.didi.live.util.AppRestarter;
import com.didi.live.util.Logger;

public class ThirdPartyLogin2 {
    private BaseActivity activity;
    private ThirdUserInfoBean thirdUserInfo;
    private String account;
    private String password;
    private LoginCallback callback;

    public ThirdPartyLogin2(BaseActivity activity) {
        this.activity = activity;
    }

    public void login(int loginType, String account, String password, LoginCallback loginCallback) {
        // Type 4 is the password login; every other value is passed on as the third-party platform
        // type.
        if (loginType == 4) {
            loginWithAccount(account, password, loginCallback);
        } else {
            authorizeThirdParty(loginType, loginCallback);
        }
    }

    public void loginWithAccount(String account, String password, LoginCallback loginCallback) {
        this.callback = loginCallback;
        this.account = account;
        this.password = password;
        // Clearing the third-party info tells the -26 branch below that this attempt came from a
        // password login.
        this.thirdUserInfo = null;
        LoginManager.getInstance().loginWithPassword(loginListener, account, password);
    }

    public void loginWithThirdParty(ThirdUserInfoBean info, LoginCallback loginCallback) {
        thirdUserInfo = info;
        callback = loginCallback;

        // Unlike the authorization path, the platform type here comes from the stored info's
        // openType.
        LoginManager.getInstance().loginWithCode(loginListener, info.openId, info.openType);
    }

    public void authorizeThirdParty(int type, LoginCallback loginCallback) {
        callback = loginCallback;

        ShareSdkManager.AuthCallback authCallback = new ShareSdkManager.AuthCallback() {
            @Override
            public boolean onAuthSuccess(int loginType, ThirdUserInfoBean info) {
                // On both outcomes the callback is first removed from the shared ShareSdkManager,
                // so a later authorization does not report into this one.
                ShareSdkManager.getInstance().clearCallback();

                if (info != null) {
                    Logger.debug(info.toString());
                    //第三方授权成功
                    thirdUserInfo = info;
                    LoginManager.getInstance().loginWithCode(loginListener, info.openId, loginType);
                }
                return false;
            }

            @Override
            public boolean onAuthFailed(int loginType) {
                ShareSdkManager.getInstance().clearCallback();

                if (callback != null) {
                    // On failure, type 0 reports a cancellation message and any other type a
                    // failure message.
                    if (loginType == 0) {
                        callback.onFailure("授权取消");
                    } else {
                        callback.onFailure("授权失败");
                    }
                }

                return false;
            }
        };

        ShareSdkManager.getInstance().startLogin(type, authCallback);
    }

    private LoginManager.LoginCallback loginListener = new LoginManager.LoginCallback() {

        @Override
        public void onSyncComplete() {
            // A completed login hands off to the friend sync; the dialog stays up until
            // syncCallback closes it.
            LoginManager.getInstance().clearCallback();

            AppRestarter.clearUserData();
            FriendDataManager.getInstance().setSyncCallback(syncCallback);
            FriendDataManager.getInstance().sync();
        }

        @Override
        public void onLoginFailed(LoginRequest request) {
            LoginManager.getInstance().clearCallback();
            activity.dismissCustomDialog();
            activity.dismissBtnDialog();

            // A null request means no server answer, so the caller gets the connection error text.
            if (request == null) {
                if (callback != null) {
                    callback.onFailure(YzApplication.context.getString(R.string.connect_error));
                }
                return;
            }

            switch (request.code) {
                //跳转注册页面
                case -26:
                    // Code -26 means the third-party account has no user yet. A password login
                    // has no third-party info: registration then gets the account and the uid.
                    if (thirdUserInfo == null) {
                        thirdUserInfo = new ThirdUserInfoBean();
                        thirdUserInfo.phoneNumber = account;
                    }
                    thirdUserInfo.uid = request.uid;
                    RegisterSexNickName_.intent(activity).isThirdParty(true).userInfo(thirdUserInfo).start();
                    break;
                case -11:
                case -10:
                    // Codes -10 and -11 open registration with the stored account and password and
                    // the platform uid from the reply.
                    RegisterBean bean = new RegisterBean();
                    bean.account = account;
                    bean.pwd = password;
                    bean.uuid = request.platuid;
                    RegisterSexNickName_.intent(activity).bean(bean).start();
                    break;
                // Other codes pass the server's message to the caller; the dialogs were already
                // closed above.
                default:
                    if (callback != null) {
                        callback.onFailure(request.getMsg());
                    }
                    break;
            }
        }
    };

    private FriendDataManager.SyncCallback syncCallback = new FriendDataManager.SyncCallback() {
        @Override
        public void onSyncSuccess() {
            // Each sync outcome unregisters from FriendDataManager and closes the dialog before
            // telling the caller. Failure passes a null message.
            FriendDataManager.getInstance().setSyncCallback(null);
            activity.dismissCustomDialog();

            if (callback != null) {
                callback.onSuccess();
            }
        }

        @Override
        public void onSyncFailure() {
            FriendDataManager.getInstance().setSyncCallback(null);
            activity.dismissCustomDialog();

            if (callback != null) {
                callback.onFailure(null);
            }
        }
    };

    public interface LoginCallback {
        void onSuccess();

        void onFailure(String message);
    }
}
