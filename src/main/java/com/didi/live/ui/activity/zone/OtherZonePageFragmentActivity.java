/*
 * Shows another user's profile. The uid and sex extras from the launching intent are copied into
 * the fragment's arguments under the keys "uid" and "sex". The sex is also kept in the public mSex
 * field, which starts from the extra before the fragment is added.
 */
package com.didi.live.ui.activity.zone;

import android.os.Bundle;

import com.didi.live.R;
import com.didi.live.base.BaseActivity;
import com.didi.live.ui.fragment.OtherZoneHomePageFragment;
import com.didi.live.ui.fragment.OtherZoneHomePageFragment_;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;

/**
 * 他人主页的容器：承载 OtherZoneHomePageFragment，片段的所有请求都用这里的 uid
 */
@EActivity(R.layout.activity_other_zone_page)
public class OtherZonePageFragmentActivity extends BaseActivity {

    @Extra
    public String uid;
    @Extra
    int sex;
    @Extra
    int tabindex;
    @Extra
    int mode;

    /**
     * 对方性别：先取跳转时带来的值，片段读到主页资料后改写
     */
    public int mSex;

    @AfterViews
    void addZoneFragment() {
        // Seeded before the fragment exists, so mSex has a value before any profile data loads.
        mSex = sex;
        OtherZoneHomePageFragment fragment = new OtherZoneHomePageFragment_();
        Bundle args = new Bundle();
        args.putString("uid", uid);
        args.putInt("sex", sex);
        fragment.setArguments(args);
        mFragmentManager.beginTransaction().add(R.id.fl_fragment_container, fragment).commit();
    }
}
