/*
 * Shows a permission checklist before a phone broadcast: rows for microphone, camera and phone
 * verification, each marked through the selected state of the row and its direct children. The
 * phone-verification row's selected flag is the only state stored; it drives the prompt text and
 * button label and is read back by getMobilePermissionState. Taps on the action button are
 * forwarded to an ApproveClickListener.
 */
package com.didi.live.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.didi.live.R;

public class ApprovePhoneBroadcastLiveView extends RelativeLayout implements View.OnClickListener{
    /**
     * Kept from the constructor for inflating the layout in initView.
     */
    private Context context;

    private LinearLayout micPermissionLayout;
    private LinearLayout cameraPermissionLayout;
    private LinearLayout mobilePermissionLayout;
    private YzTextView goApproveView;
    private ApproveClickListener clickListener;
    private YzTextView approveTitleView;
    private YzTextView approveStateView;

    public ApprovePhoneBroadcastLiveView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public ApprovePhoneBroadcastLiveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public ApprovePhoneBroadcastLiveView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initView();
    }

    public void initView(){
        LayoutInflater.from(context).inflate(R.layout.view_approve_broadcast_live, this, true);
        micPermissionLayout = (LinearLayout) findViewById(R.id.linear_mic_permission);
        cameraPermissionLayout = (LinearLayout) findViewById(R.id.linear_camera_permission);
        mobilePermissionLayout = (LinearLayout) findViewById(R.id.linear_mobile_approve);
        goApproveView = (YzTextView) findViewById(R.id.yztv_go_mobile_approve);
        approveTitleView = (YzTextView) findViewById(R.id.yztv_approve_title);
        approveStateView = (YzTextView) findViewById(R.id.yztv_approve_state);

        bindClickListener();
        // Runs once after inflation, so the first text matches whatever selected state the layout
        // gives the phone row.
        updateApproveText();
    }

    private void updateApproveText() {
        // Selected means the phone is verified: the prompt asks to confirm microphone and camera
        // permissions and the button reads continue; otherwise the prompt says an unverified phone
        // cannot stream and the button reads go verify.
        if (mobilePermissionLayout.isSelected()) {

            approveStateView.setText("请确认麦克风相机权限已打开");
            goApproveView.setText("继续");
        } else {
            approveStateView.setText("手机未认证不能直播,赶紧去认证吧");
            goApproveView.setText("去认证");
        }
    }

    public void setMicPermissionState(boolean hasMicPermission){
        // Only direct children are marked, not deeper descendants; mic and camera changes leave
        // the prompt text as it is.
        for(int i=0, count=micPermissionLayout.getChildCount(); i<count; i++){
            micPermissionLayout.getChildAt(i).setSelected(hasMicPermission);
        }
        micPermissionLayout.setSelected(hasMicPermission);
    }

    public void setCameraPermissionState(boolean hasCameraPermission){
        for(int i=0, count=cameraPermissionLayout.getChildCount(); i<count; i++){
            cameraPermissionLayout.getChildAt(i).setSelected(hasCameraPermission);
        }
        cameraPermissionLayout.setSelected(hasCameraPermission);
    }

    public void setMobilePermissionState(boolean hasApprovePhone){
        for(int i=0, count=mobilePermissionLayout.getChildCount(); i<count; i++){
            mobilePermissionLayout.getChildAt(i).setSelected(hasApprovePhone);
        }
        mobilePermissionLayout.setSelected(hasApprovePhone);
        // Refresh needed because both texts depend on this row's selected state.
        updateApproveText();
    }

    public boolean getMobilePermissionState() {
        return mobilePermissionLayout.isSelected();
    }

    private void bindClickListener(){
        goApproveView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only goApproveView registers this listener, so any click here is the action button; with
        // no listener set the tap does nothing.
        if(clickListener != null){
            clickListener.onApproveClick();
        }
    }

    public void setViewOnClickListener(ApproveClickListener viewOnClickListener) {
        this.clickListener = viewOnClickListener;
    }

    public interface ApproveClickListener {
        public void onApproveClick();
    }
}
