/*
 * Shows a user's profile card for a house: showUserInfoDialog fetches the user's info and opens
 * the card dialog on the given activity when the code is 1, otherwise it shows a toast.
 */
package com.didi.live.helper;

import android.support.v4.app.FragmentActivity;

import com.didi.live.api.ApiRequests;
import com.didi.live.api.UiCallback;
import com.didi.live.base.BaseActivity;
import com.didi.live.entity.HouseUserInfo;
import com.didi.live.util.DialogHelper;
import com.didi.live.util.ToastUtils;

public class UserInfoHelper {
    private static UserInfoHelper instance;

    public static UserInfoHelper getInstance() {
        if (instance == null) {
            instance = new UserInfoHelper();
        }
        return instance;
    }

    public void showUserInfoDialog(BaseActivity activity, String userId, int houseid) {
        ApiRequests.getHouseUserInfo(houseid, userId, new UiCallback<HouseUserInfo>() {
            @Override
            public void onSucceeded(final HouseUserInfo userInfo) {
                int code = userInfo.getCode();
                if (code == 1) {
                    // The dialog is stored on activity.dialog, replacing any earlier reference;
                    // the card receives the like state and gag value from the response.
                    activity.dialog = DialogHelper.showUserCardDialog(activity, userInfo, userInfo.isLike(), userInfo.gag);
                } else {
                    ToastUtils.showToast("获取用户资料失败");
                }
            }

            @Override
            public FragmentActivity getDialogContext() {
                return activity;
            }

            @Override
            public void onFailed() {
                ToastUtils.showConnectError();
            }
        });
    }
}
