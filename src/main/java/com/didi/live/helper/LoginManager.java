/*
 * Password login and third-party code login share one flow. Each entry point stores the caller's
 * callback and a login type and sends the request. A response that carries data saves token and
 * uid and hands them to UserSync.syncSelfInfo, and the sync outcome is then reported to the stored
 * callback. Only one callback is held at a time, so a newer login call replaces the callback of an
 * earlier one.
 */
package com.didi.live.helper;

import android.support.annotation.NonNull;

import com.didi.live.api.ApiCallback;
import com.didi.live.api.ApiRequests;
import com.didi.live.api.UiCallback;
import com.didi.live.entity.netbean.LoginRequest;
import com.didi.live.entity.netbean.SyncMeResp;
import com.didi.live.util.NetworkUtil;
import com.didi.live.util.UserSession;

/**
 * 用于统一处理各种方式登录的类
 */
public class LoginManager
{
    private static LoginManager instance;
    private LoginCallback callback;
    private int loginType;
    private String token;
    private String uid;

    public static LoginManager getInstance()
    {
        if (instance == null)
        {
            // The singleton is created on the first call.
            instance = new LoginManager();
        }
        return instance;
    }

    // 取消登录回调
    public void clearCallback()
    {
        // Results that arrive later are dropped, because each result path checks callback for null
        // first.
        callback = null;
    }

    /**
     * 判断当前是不是已经登录
     */
    public boolean isLoggedIn()
    {
        return UserSession.getUser() != null && LoginStateHelper.hasValidToken();
    }

    /**
     * 使用账号密码登录
     */
    public void loginWithPassword(@NonNull LoginCallback callback, String accountNo, String pwd)
    {
        this.callback = callback;
        // A password login uses type 4, and that value reaches syncSelfInfo after a successful
        // request.
        loginType = 4;
        UserNameStore.saveUserName(accountNo);
        ApiRequests.loginPlatform(accountNo, pwd, NetworkUtil.getDeviceId(), loginResultCallback);
    }

    public void loginWithCode(@NonNull LoginCallback callback, String code, int loginType)
    {
        this.callback = callback;
        this.loginType = loginType;
        ApiRequests.loginThirdParty(code, loginType, loginResultCallback);
    }

    private ApiCallback<LoginRequest> loginResultCallback = new UiCallback<LoginRequest>()
    {

        @Override
        public void onSucceeded(LoginRequest response)
        {
            if (response.httpRequestHasData())
            {
                token = response.token;
                uid = response.uid;
                UserSync.syncSelfInfo(uid, token, loginType, syncCallback);
            }
            else
            {
                // A response without data passes the response itself so the caller can inspect it,
                // while a request failure passes null. Neither path clears the callback; only the
                // sync outcome does.
                if (callback != null)
                {
                    callback.onLoginFailed(response);
                }
            }
        }

        @Override
        public void onFailed()
        {
            if (callback != null)
            {
                callback.onLoginFailed(null);
            }
        }
    };

    UserSync.SelfUserCallback syncCallback = new UserSync.SelfUserCallback()
    {

        @Override
        public void onSuccess(SyncMeResp.UserEntity userEntity)
        {
            if (callback != null)
            {
                callback.onSyncComplete();
            }
            // The callback is cleared after success or error, so one login reports to its caller
            // once.
            callback = null;
        }

        @Override
        public void onError(int errorCode, String message)
        {
            if (callback != null)
            {
                callback.onLoginFailed(null);
            }
            callback = null;
        }
    };

    public interface LoginCallback
    {
        void onSyncComplete();

        void onLoginFailed(LoginRequest tokenResponse);
    }
}
