/*
 * Shows the live-streaming agreement; agreeing clears the first-time flag and moves on to
 * ShareAndStartLiveActivity.
 */
package com.didi.live.ui.activity;

import com.didi.live.R;
import com.didi.live.base.BaseActivity;
import com.didi.live.util.PreferenceUtils;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;

/**
 * 首次开播时显示的直播协议，同意后进入开播页面
 */
@EActivity(R.layout.activity_live_protocol)
public class LiveProtocolActivity extends BaseActivity {

    @Click(R.id.tv_live_protocol_agree)
    void agree() {
        // 同意过协议，以后开播直接进入开播页面（goToOpenLive读这个值）
        PreferenceUtils.saveShareBoolean("isFirstTimeToLive", false);
        ShareAndStartLiveActivity_.intent(this).start();
        // Closing here drops the agreement page from the back stack, so pressing back on the next
        // page skips it.
        finish();
    }
}
