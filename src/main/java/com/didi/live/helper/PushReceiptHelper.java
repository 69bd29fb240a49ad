/*
 * Reports push receipts through ApiRequests.reportPush and remembers in preferences, under
 * "pushId" plus the id, which pushes are already read so they are not reported again.
 */
package com.didi.live.helper;

import com.didi.live.base.BaseEntity.BaseResponse;
import com.didi.live.api.ApiRequests;
import com.didi.live.api.UiCallback;
import com.didi.live.util.PreferenceUtils;

/**
 * 负责推送回执
 * 
 */
public class PushReceiptHelper {
	private static PushReceiptHelper instance;

	public static PushReceiptHelper getInstance() {
		if (instance == null) {
			instance = new PushReceiptHelper();
		}
		return instance;
	}

	/**
	 * 推送回执
	 * 
	 * @param pushId 推送id
	 * @param status 回执状态
	 */
	public void sendPushReceipt(final String pushId, final int status) {
		if (pushId == null) {
			return;
		}
		if (isPushIdRead(pushId)) {
			return;
		}
		ApiRequests.reportPush(pushId, status, new UiCallback<BaseResponse>() {
			@Override
			public void onSucceeded(BaseResponse response) {
				// Only a status 2 report that the server answers with code 1 marks the id; status
				// 1 reports never do, so they can be sent again for the same id.
				if (response.getCode() == 1 && status == 2) {
					PushReceiptHelper.this.markPushIdRead(pushId);
				}
			}

			@Override
			public void onFailed() {
			}
		});
	}

	public boolean isPushIdRead(String pushId) {
		boolean isPushIdRead = PreferenceUtils.getBoolean("pushId"
				+ pushId);
		return isPushIdRead;
	}

	public void markPushIdRead(String pushId) {
		// For id "abc" the key is "pushIdabc", the same one isPushIdRead reads.
		PreferenceUtils.saveBoolean("pushId" + pushId, true);
	}

}
