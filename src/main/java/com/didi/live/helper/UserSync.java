/*
 * Fetches user profiles from the backend. The signed-in user's profile is saved into UserSession
 * and another user's into ContactCache. Both report to optional callbacks, with code 0 on a
 * transport failure.
 */
package com.didi.live.helper;

import com.didi.live.R;
import com.didi.live.YzApplication;
import com.didi.live.api.ApiRequests;
import com.didi.live.api.UiCallback;
import com.didi.live.base.ContactCache;
import com.didi.live.entity.netbean.SyncMeResp;
import com.didi.live.entity.netbean.SyncOthersResp;
import com.didi.live.util.UserSession;

/**
 * 同步用户信息，包括自己的以及其他用户的
 * 
 */
public class UserSync {

	public static interface SelfUserCallback {
		void onSuccess(SyncMeResp.UserEntity user);

		void onError(int code, String msg);
	}

	/**
	 * Uses the uid, token and login type already held in the session.
	 */
	public static void syncSelf(SelfUserCallback callback) {
		syncSelfInfo(UserSession.getUid(), UserSession.getToken(),
				UserSession.getLoginType(), callback);
	}

	/**
	 * 同步自己的用户信息
	 * 
	 * @param uid
	 *            用户id
	 * @param token
	 *            用户token
	 * @param loginType
	 *            登录方式
	 * @param callback
	 */
	public static void syncSelfInfo(final String uid, final String token,
			final int loginType, final SelfUserCallback callback) {
		ApiRequests.syncSelfUser(uid, token, new UiCallback<SyncMeResp>() {

			@Override
			public void onSucceeded(SyncMeResp resp) {
				if (resp.httpRequestSuccess()) {
					// The stored user is read before saveLogin receives the response, so a changed
					// face can still be detected.
					SyncMeResp.UserEntity user = UserSession.getUser();
					if (user != null) {
						if (!user.face.equals(resp.user.face)) {
							// Only a changed face clears the cached large icon; if no user is
							// stored, nothing is cleared.
							YzApplication.largeIcon = null;// 如果用户更换了头像，则清空大图标
						}
					}
					UserSession.saveLogin(
							uid, token, resp, loginType);
					if (callback != null) {
						callback.onSuccess(resp.user);
					}
				} else {
					if (callback != null) {
						callback.onError(resp.code, resp.getMsg());
					}
				}
			}

			@Override
			public void onFailed() {
				if(callback!=null) {
				// Code 0 with the connection-error string marks a transport failure rather than a
				// server response.
				callback.onError(0, YzApplication.context.getString(R.string.connect_error));}
			}

		});
	}

	public interface OtherUserCallback {
		void onSuccess(SyncOthersResp.OtherUser user);

		void onError(int code, String msg);
	}

	public static void syncOtherInfo(final String uid,
			final OtherUserCallback callback) {
		ApiRequests.syncOtherUser(uid, new UiCallback<SyncOthersResp>() {

			@Override
			public void onSucceeded(SyncOthersResp resp) {
				if (resp.httpRequestSuccess()) {
					// The contact cache is updated before the callback runs, so the callback can
					// read the new entry.
					ContactCache.getInstance().updateContact(uid,
							resp.user);
					if (callback != null) {
						callback.onSuccess(resp.user);
					}
				} else {
					if (callback != null) {
						callback.onError(resp.code, resp.getMsg());
					}
				}
			}

			@Override
			public void onFailed() {
				if(callback!=null) {
					callback.onError(0, YzApplication.context.getString(R.string.connect_error));}
				
			}
		});
	}
}
