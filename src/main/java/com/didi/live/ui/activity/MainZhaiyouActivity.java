/*
 * Stand-alone page that adds MainZhaiYouFragment to its container once the views are ready. It
 * also declares ZhaiyouCallback, the callback for the button revealed when a friend row is swiped
 * left.
 */
package com.didi.live.ui.activity;

import com.didi.live.R;
import com.didi.live.base.BaseActivity;
import com.didi.live.ui.fragment.MainZhaiYouFragment_;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;

/**
 * 寨友（好友分组列表）单独打开的页面
 */
@EActivity(R.layout.activity_main_zhaiyou)
public class MainZhaiyouActivity extends BaseActivity {

    @AfterViews
    void initViews() {
        mFragmentManager.beginTransaction().add(R.id.fl_fragment_container, new MainZhaiYouFragment_()).commit();
    }

    /**
     * 好友列表条目上的操作回调
     */
    public interface ZhaiyouCallback {
        /**
         * 条目左滑出的按钮被点击
         *
         * @param name 备注名，没有时为昵称
         * @param uid  好友uid
         */
        void onSwipeLeftClick(String name, String uid);
    }
}
