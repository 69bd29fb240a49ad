/*
 * Runs a third-party authorization through ShareSdkManager, binds the returned user info to the
 * account on the backend, and reports the outcome to a LoginCallback.
 */
package com.didi.live.helper;

import com.didi.live.api.ApiRequests;
import com.didi.live.api.UiCallback;
import com.didi.live.base.BaseEntity.BaseResponse;
import com.didi.live.entity.ThirdUserInfoBean;

/**
 * 通过第三方平台授权获取用户信息，再提交到后台
 * 
 */
public class ThirdPartyLogin {
	/**
	 * Set when authorization succeeds and passed to the callback once binding succeeds.
	 */
	private ThirdUserInfoBean userInfo;

	public interface LoginCallback {
		void onSuccess(ThirdUserInfoBean userInfo);

		void onError(String msg);
	}

	public void login(int type, final LoginCallback callback) {
		final UiCallback<BaseResponse> uiCallback = new UiCallback<BaseResponse>() {

			@Override
			public void onSucceeded(BaseResponse response) {
				if (response.httpRequestSuccess()) {
					if (callback != null) {
						callback.onSuccess(userInfo);
					}
				} else {
					if (callback != null) {
						callback.onError(response.getMsg());
					}
				}
			}

			@Override
			public void onFailed() {
				if (callback != null) {
					callback.onError("网络异常");
				}
			}
		};

		ShareSdkManager.AuthCallback authCallback = new ShareSdkManager.AuthCallback() {

			@Override
			public boolean onAuthSuccess(int openType, ThirdUserInfoBean info) {
				// Clearing the shared callback first keeps later ShareSdkManager events from
				// reaching this login.
				ShareSdkManager.getInstance().clearCallback();
				userInfo = info;
				ApiRequests.bindThirdAccount(info, uiCallback);
				// ShareSdkManager ignores the returned boolean.
				return false;
			}

			@Override
			public boolean onAuthFailed(int errorType) {
				ShareSdkManager.getInstance().clearCallback();
				if (callback != null) {
					// 0 comes from handleCancel; any other code comes from handleError.
					if (errorType == 0) {// 授权取消
						callback.onError("授权取消");
					} else {
						callback.onError("授权失败");
					}
				}
				return false;
			}
		};
		ShareSdkManager.getInstance().startLogin(type, authCallback);
	}

}
