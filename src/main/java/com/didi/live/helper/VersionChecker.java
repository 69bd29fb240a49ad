/*
 * Asks the backend whether a newer app version exists and, if one does, shows a dialog on the
 * given activity that can start a download through YzService. The result code chooses between up
 * to date, update dialog and failure. Transport failures are retried. UpdateCallback.onFinished
 * tells the caller it may continue, except after a forced update.
 */
package com.didi.live.helper;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.View.OnClickListener;

import com.didi.live.R;
import com.didi.live.api.ApiRequests;
import com.didi.live.api.UiCallback;
import com.didi.live.base.BaseActivity;
import com.didi.live.entity.netbean.VersionUpdateRequest;
import com.didi.live.service.YzService;
import com.didi.live.util.DialogHelper;
import com.didi.live.util.ToastUtils;

public class VersionChecker {

	public interface UpdateCallback {
		void onFinished();
	}

	private UpdateCallback callback;
	private BaseActivity activity;
	/**
	 * Counts every request this instance sends, including the first.
	 */
	private int retryCount = 0;

	public void check(BaseActivity activity, UpdateCallback callback,
			final boolean showToast) {
		this.callback = callback;
		this.activity = activity;
		requestVersion(showToast);
	}

	private void requestVersion(final boolean showToast) {
		// One request plus three retries are made: counts 1 to 4 each send a request, and a
		// failure at count 4 ends with onFinished.
		retryCount++;
		ApiRequests.checkVersionUpdate(null, new UiCallback<VersionUpdateRequest>() {

			@Override
			public void onSucceeded(final VersionUpdateRequest response) {
				switch (response.code) {
				case -21:// 当前已是最新版本
					if(callback!=null) {
						callback.onFinished();
					}
					if (showToast) {
						ToastUtils.showToast("当前已经是最新版本啦");
					}
					break;
				case 1:// 弹出对话框提醒版本更新
					showUpdateDialog(response);
					break;
				// Any other code counts as a failed check. The toast shows only if this response's
				// showToast is true, and retries pass false.
				default:
					if(callback!=null) {
						callback.onFinished();
					}
					if (showToast) {
						ToastUtils.showToast("查询更新失败");
					}
					break;
				}
			}

			@Override
			public void onFailed() {
				if (retryCount <= 3) {
					// Retries never show toasts.
					requestVersion(false);
				} else {
					if(callback!=null) {
						callback.onFinished();
					}
				}
			}
		});
	}

	private void showUpdateDialog(final VersionUpdateRequest response) {
		// The forced dialog cannot be cancelled, and its only button starts the download without
		// calling onFinished, so the caller is never released.
		if (response.result.enforce == 1) {// 强制更新
			((BaseActivity) activity).dialog = DialogHelper
					.showSingleButtonDialog(activity,
							response.result.title, response.result.text,
							"确定",
							new OnClickListener() {

								@Override
								public void onClick(View v) {
									Intent intent = new Intent(activity,
											YzService.class);
									// The action and the extra_download_url extra carry the
									// download request to YzService.
									intent.setAction("com.yazhai.live.service.DOWNLOAD_NEW_VERSION");
									intent.putExtra("extra_download_url",
											response.result.downurl);
									activity.startService(intent);
									ToastUtils.showToast("新版本下载中");
									((BaseActivity) activity).dialog
											.dismiss();
								}
							});
			((BaseActivity) activity).dialog.setCancelable(false);
		} else {// 可选更新
			((BaseActivity) activity).dialog = DialogHelper
					.showMoreRawTwoButtonDialog(activity,
							response.result.title, response.result.text,
							"再说吧", "去更新", new OnClickListener() {

								@Override
								public void onClick(View v) {
									// The first button only finishes and dismisses; no download
									// starts.
									if(callback!=null) {
										callback.onFinished();
									}
									((BaseActivity) activity).dialog
											.dismiss();
								}
							}, new OnClickListener() {

								@Override
								public void onClick(View v) {
									Intent intent = new Intent(activity,
											YzService.class);
									intent.setAction("com.yazhai.live.service.DOWNLOAD_NEW_VERSION");
									intent.putExtra("extra_download_url",
											response.result.downurl);
									activity.startService(intent);
									ToastUtils.showToast("新版本下载中");
									if(callback!=null) {
										callback.onFinished();
									}
									((BaseActivity) activity).dialog
											.dismiss();
								}
							}, Color.BLACK, activity
									.getResources().getColor(
											R.color.orange_text_color),
							Color.WHITE);
		}
	}
}
