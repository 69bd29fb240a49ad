/*
 * Lists the rooms followed by the user whose uid arrives as an extra, by adding a
 * CareRoomListFragment built from that uid into the container once the views are bound.
 */
package com.didi.live.ui.activity.zone;

import com.didi.live.R;
import com.didi.live.base.BaseActivity;
import com.didi.live.ui.fragment.CareRoomListFragment;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;

/**
 * 关注的房间：承载 CareRoomListFragment，列出 uid 这个用户关注的房间
 */
@EActivity(R.layout.activity_zone_care_room)
public class ZoneCareRoomFragmentContainerActivity extends BaseActivity {

    @Extra
    String uid;

    @AfterViews
    void addCareRoomFragment() {
        mFragmentManager.beginTransaction()
                .add(R.id.fl_fragment_container, CareRoomListFragment.newInstance(uid))
                .commit();
    }
}
