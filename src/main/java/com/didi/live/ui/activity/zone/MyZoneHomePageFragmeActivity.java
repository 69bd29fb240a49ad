/*
 * Shows the user's own profile as a standalone screen by adding one MyZoneHomePageFragment_ once
 * the views are bound, and passes it activity results from requests started through this activity.
 */
package com.didi.live.ui.activity.zone;

import android.content.Intent;

import com.didi.live.R;
import com.didi.live.base.BaseActivity;
import com.didi.live.ui.fragment.MyZoneHomePageFragment;
import com.didi.live.ui.fragment.MyZoneHomePageFragment_;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;

/**
 * 我的主页（单独打开时的容器）：只承载 MyZoneHomePageFragment，片段据此显示返回键
 */
@EActivity(R.layout.activity_my_zone_home_page)
public class MyZoneHomePageFragmeActivity extends BaseActivity {

    private MyZoneHomePageFragment zoneFragment;

    @AfterViews
    void addZoneFragment() {
        zoneFragment = new MyZoneHomePageFragment_();
        mFragmentManager.beginTransaction().add(R.id.fl_fragment_container, zoneFragment).commit();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 片段用本页 context 发起的请求（如拍照 16）结果回到这里，转给片段；
        // 片段自己发起的请求高 16 位带片段序号，已由 super 分发
        if ((requestCode & 0xffff0000) == 0 && zoneFragment != null) {
            // Example: request 16 has zero high bits and is forwarded, while a fragment-started
            // code such as 0x10010 is skipped here because super has already delivered it.
            zoneFragment.onActivityResult(requestCode, resultCode, data);
        }
    }
}
