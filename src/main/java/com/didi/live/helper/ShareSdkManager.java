/*
 * Wraps ShareSDK login for QQ, WeChat and Sina Weibo. startLogin stores an AuthCallback and
 * authorizes the chosen platform with this object as listener. Completion, error or cancel events
 * for action 8 become either a ThirdUserInfoBean or a failure code. The single callback field is
 * shared, so a new startLogin replaces the previous callback.
 */
package com.didi.live.helper;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;

import com.didi.live.YzApplication;
import com.didi.live.api.PlatformActionAdapter;
import com.didi.live.entity.ThirdUserInfoBean;
import com.didi.live.util.UserSession;

import java.util.HashMap;

public class ShareSdkManager extends PlatformActionAdapter {

	private static ShareSdkManager instance;

	/**
	 * synchronized stops concurrent first calls from each running the ShareSDK setup in the
	 * constructor.
	 */
	public static synchronized ShareSdkManager getInstance() {
		if (instance == null) {
			instance = new ShareSdkManager();
		}
		return instance;
	}

	private ShareSdkManager() {
		ShareSDK.initSDK(YzApplication.context);
		ShareSDK.closeDebug();
	}

	public interface AuthCallback {
		boolean onAuthSuccess(int type, ThirdUserInfoBean info);

		boolean onAuthFailed(int errorType);
	}
	
	private AuthCallback callback;

	/**
	 * QQ and QZone both map to 1, WeChat to 2, Sina Weibo to 3 and anything else to 0; these match
	 * startLogin's type values.
	 */
	private int getPlatformType(Platform p) {
		int type;
		String name = p.getName();
		if (name.equals(QQ.NAME) || name.equals(QZone.NAME)) {
			type = 1;// QQ
		} else if (name.equals(Wechat.NAME)) {
			type = 2;// wechat
		} else if (name.equals(SinaWeibo.NAME)) {
			type = 3;
		} else {
			type = 0;
		}
		return type;
	}

	@Override
	public void handleComplete(Platform platform, int action,
			HashMap<String, Object> res) {
		if (action == 8) {
			PlatformDb db = platform.getDb();
			if (callback != null) {
				ThirdUserInfoBean info = new ThirdUserInfoBean();
				info.netUrlFace = db.getUserIcon();
				info.nickName = db.getUserName();
				// WeChat takes openId from the unionid entry in the result map; other platforms
				// use the PlatformDb user id.
				if (Wechat.NAME.equals(platform.getName())) {
					info.openId = (String) res.get("unionid");
				} else {
					info.openId = db.getUserId();
				}
				// Only gender "m" gives 1; any other value, null included, gives 0.
				if ("m".equals(db.getUserGender())) {
					info.userSex = 1;
				} else {
					info.userSex = 0;
				}
				info.openType = getPlatformType(platform);
				UserSession.saveThirdUserInfo(info);
				callback.onAuthSuccess(getPlatformType(platform), info);
			}
		}
		
	}

	@Override
	public void handleError(Platform platform, int action,
			Throwable t) {
		if (action == 8) {
			if (callback != null) {
				// Errors report 1 and cancels report 0, the codes ThirdPartyLogin uses to choose
				// its message.
				callback.onAuthFailed(1);
			}
		}
		
	}

	@Override
	public void handleCancel(Platform platform, int action) {
		if (action == 8) {
			if (callback != null) {
				callback.onAuthFailed(0);
			}
		}
		
	}

	public void clearCallback() {
		if (callback != null) {
			callback = null;
		}
	}

	public void startLogin(int type, AuthCallback callback) {
		this.callback = callback;
		// Types other than 1, 2 and 3 store the callback but start no login.
		switch (type) {
		case 1:
			loginQq();
			break;
		case 2:
			loginWechat();
			break;
		case 3:
			loginWeibo();
			break;
		}
	}

	public void loginQq() {
		Platform plat = ShareSDK.getPlatform(QQ.NAME);
		authorize(plat);
	}

	public void loginWechat() {
		Platform plat = ShareSDK.getPlatform(Wechat.NAME);
		authorize(plat);
	}

	public void loginWeibo() {
		Platform sinaPlatform = ShareSDK.getPlatform(SinaWeibo.NAME);
		authorize(sinaPlatform);
	}

	private void authorize(Platform plat) {
		if (plat != null) {
			// An already valid platform has its account removed before it is authorized again.
			if (plat.isValid()) {
				plat.removeAccount(true);
			}
			plat.setPlatformActionListener(this);
			plat.SSOSetting(false);

			// showUser starts the request whose result arrives in handleComplete, handleError or
			// handleCancel.
			plat.showUser(null);
		}
	}
}
