/*
 * Lets the user edit a verification message and sends a friend application to the uid extra when
 * the title bar's right button is tapped. A successful response shows a toast, returns result code
 * 16 with ADD_FRIEND_FLAG set to true, and finishes. A rejected response shows the server's detail
 * and a network failure shows a sad toast; in both cases the screen stays open so the user can
 * retry.
 */
package com.didi.live.ui.activity;

import android.content.Intent;
import android.widget.EditText;

import com.didi.live.R;
import com.didi.live.api.ApiRequests;
import com.didi.live.api.UiCallback;
import com.didi.live.base.BaseActivity;
import com.didi.live.base.BaseEntity.BaseResponse;
import com.didi.live.ui.view.YZTitleBar;
import com.didi.live.util.DialogHelper;
import com.didi.live.util.ToastUtils;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

/**
 * 好友验证：填写验证信息后向 uid 发好友申请；发送成功以结果码 16 返回，ADD_FRIEND_FLAG 为 true
 */
@EActivity(R.layout.activity_add_friend_verify_info)
public class AddFriendVerifyInfoAct extends BaseActivity {

    /**
     * 结果里的布尔值：好友申请是否已发出
     */
    public static final String ADD_FRIEND_FLAG = "add_friend_flag";
    private static final int RESULT_ADD_FRIEND = 16;

    @Extra
    String uid;

    @ViewById(R.id.et_verify_info)
    EditText verifyEdit;

    @AfterViews
    void initViews() {
        // Prefills a default request message so the user can send without typing.
        verifyEdit.setText(getString(R.string.apply_to_add_you_as_friends));
    }

    @Override
    public void titleBarClick(int viewId) {
        if (viewId == YZTitleBar.CLICK_ID_RIGHT) {
            sendApply();
        }
    }

    private void sendApply() {
        // The text is trimmed before sending, so a message of only spaces goes out empty.
        ApiRequests.applyFriend(uid, "1", verifyEdit.getText().toString().trim(), new UiCallback<BaseResponse>() {
            @Override
            public void onSucceeded(BaseResponse response) {
                if (response.httpRequestSuccess()) {
                    ToastUtils.showToast(getString(R.string.require_add_friend_success));
                    Intent data = new Intent();
                    data.putExtra(ADD_FRIEND_FLAG, true);
                    // The code is 16 rather than RESULT_OK, so the caller must compare against
                    // this value to learn that the application went out.
                    setResult(RESULT_ADD_FRIEND, data);
                    finish();
                } else {
                    response.toastDetail();
                }
            }

            @Override
            public void onFailed() {
                DialogHelper.showSadToast(AddFriendVerifyInfoAct.this, getString(R.string.require_add_friend_failed));
            }
        });
    }
}
