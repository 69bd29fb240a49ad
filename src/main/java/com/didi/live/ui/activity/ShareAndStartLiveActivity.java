/*
 * Gates going live on three checks: microphone permission, camera permission, and a non-blank
 * phone on the session user. The approval view shows each state. It is swapped for the start view
 * when all three pass at startup, or when an approve click finds a phone. The start view's done
 * callback then opens the live room as host.
 */
package com.didi.live.ui.activity;

import android.Manifest;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.didi.live.R;
import com.didi.live.base.BaseActivity;
import com.didi.live.ui.activity.zone.MyZoneEditInfoActivity_;
import com.didi.live.ui.view.ApprovePhoneBroadcastLiveView;
import com.didi.live.ui.view.StartBroadcastLiveView;
import com.didi.live.util.LiveNavigator;
import com.didi.live.util.StringUtils;
import com.didi.live.util.UserSession;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * 开播页面：先检查麦克风、相机权限和手机认证，通过后填写标题、选择分享方式，然后开播
 */
@EActivity(R.layout.activity_share_and_start_live)
public class ShareAndStartLiveActivity extends BaseActivity {

    @ViewById
    ApprovePhoneBroadcastLiveView approve_broadcast_view;
    @ViewById
    StartBroadcastLiveView start_broadcast_view;

    @AfterViews
    void initViews() {
        boolean hasMic = ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED;
        boolean hasCamera = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
        boolean hasPhone = StringUtils.isNotBlank(UserSession.getUser().phone);
        approve_broadcast_view.setMicPermissionState(hasMic);
        approve_broadcast_view.setCameraPermissionState(hasCamera);
        approve_broadcast_view.setMobilePermissionState(hasPhone);
        approve_broadcast_view.setViewOnClickListener(new ApprovePhoneBroadcastLiveView.ApproveClickListener() {
            @Override
            public void onApproveClick() {
                // The phone is re-read from UserSession on each click, so a phone added on the
                // edit screen counts once the user comes back; the mic and camera states are not
                // rechecked in this listener.
                approve_broadcast_view.setMobilePermissionState(StringUtils.isNotBlank(UserSession.getUser().phone));
                if (approve_broadcast_view.getMobilePermissionState()) {
                    // 已认证：确认权限后继续
                    showStartView();
                } else {
                    // 未认证：去资料编辑页（创建直播被拒时也是打开这个页面）
                    MyZoneEditInfoActivity_.intent(ShareAndStartLiveActivity.this).start();
                }
            }
        });
        start_broadcast_view.setAllDoneListener(new StartBroadcastLiveView.AllDoneListener() {
            // onDone hands over the title entered in the start view, and the room id passed on is
            // the login uid narrowed to int.
            @Override
            public void onDone(String title) {
                // 自己的房间号就是自己的uid，进入主播模式
                LiveNavigator.openLiveRoom((int) UserSession.getLoginUid(), title, null, ShareAndStartLiveActivity.this, true);
            }
        });
        // 都已通过就直接显示开播
        if (hasMic && hasCamera && hasPhone) {
            showStartView();
        }
    }

    /**
     * Hides the approval view and shows the start view; nothing in this screen makes the approval
     * view visible again.
     */
    private void showStartView() {
        approve_broadcast_view.setVisibility(View.GONE);
        start_broadcast_view.setVisibility(View.VISIBLE);
    }
}
