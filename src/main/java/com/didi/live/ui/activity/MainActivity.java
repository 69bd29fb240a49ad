/*
 * Main screen with four tab fragments and a left drawer menu. The fragments are created once in
 * initViews and kept in tabFragments, indexed by the TAB_ constants, which also index tabViews.
 * switchTab shows the chosen fragment and hides the rest in one transaction, and recolours the
 * labels. The is_goto_myzone extra picks the starting tab, and onNewIntent honours it as well.
 * Activity results without a fragment index go to the my-zone fragment, and back closes an open
 * drawer first.
 */
package com.didi.live.ui.activity;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.TextView;

import com.didi.live.R;
import com.didi.live.base.BaseActivity;
import com.didi.live.helper.HotDataManager;
import com.didi.live.ui.fragment.HomepageHouseMainFragment;
import com.didi.live.ui.fragment.MainLeftMenuFragment_;
import com.didi.live.ui.fragment.MainZhaiXinFragment_;
import com.didi.live.ui.fragment.MainZhaiYouFragment_;
import com.didi.live.ui.fragment.MyZoneHomePageFragment_;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

/**
 * 主页：底部四个标签（包房首页、寨信、寨友、我的空间），左边侧滑菜单
 */
@EActivity(R.layout.activity_main)
public class MainActivity extends BaseActivity {

    /**
     * These values index both tabFragments and tabViews, so the array order in initViews must
     * follow them.
     */
    private static final int TAB_HOME = 0;
    private static final int TAB_ZHAIXIN = 1;
    private static final int TAB_ZHAIYOU = 2;
    private static final int TAB_MY_ZONE = 3;

    /**
     * 为true时打开我的空间
     */
    @Extra
    boolean is_goto_myzone;

    @ViewById(R.id.dl_main)
    DrawerLayout drawerLayout;
    @ViewById(R.id.tv_tab_home)
    TextView homeTab;
    @ViewById(R.id.tv_tab_zhaixin)
    TextView zhaixinTab;
    @ViewById(R.id.tv_tab_zhaiyou)
    TextView zhaiyouTab;
    @ViewById(R.id.tv_tab_my_zone)
    TextView myZoneTab;

    private Fragment[] tabFragments;
    private TextView[] tabViews;
    /**
     * Starts at -1 so the same-tab check never skips the first switchTab call.
     */
    private int currentTab = -1;

    @AfterViews
    void initViews() {
        mFragmentManager.beginTransaction().add(R.id.fl_left_menu, new MainLeftMenuFragment_()).commit();
        tabFragments = new Fragment[]{new HomepageHouseMainFragment(), new MainZhaiXinFragment_(),
                new MainZhaiYouFragment_(), new MyZoneHomePageFragment_()};
        tabViews = new TextView[]{homeTab, zhaixinTab, zhaiyouTab, myZoneTab};
        // Tabs can be switched only after both arrays exist, so this call must stay after their
        // creation.
        switchTab(is_goto_myzone ? TAB_MY_ZONE : TAB_HOME);
        // 登录后检查礼物、充值、座驾、表情、广告等热数据是否需要更新
        HotDataManager.getInstance().updateHotData();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The generated AndroidAnnotations subclass re-injects the @Extra fields in setIntent, so
        // is_goto_myzone reflects the new intent on the next line.
        setIntent(intent);
        if (is_goto_myzone) {
            switchTab(TAB_MY_ZONE);
        }
    }

    @Click({R.id.tv_tab_home, R.id.tv_tab_zhaixin, R.id.tv_tab_zhaiyou, R.id.tv_tab_my_zone})
    void onTabClick(View v) {
        switch (v.getId()) {
            case R.id.tv_tab_home:
                switchTab(TAB_HOME);
                break;
            case R.id.tv_tab_zhaixin:
                switchTab(TAB_ZHAIXIN);
                break;
            case R.id.tv_tab_zhaiyou:
                switchTab(TAB_ZHAIYOU);
                break;
            case R.id.tv_tab_my_zone:
                switchTab(TAB_MY_ZONE);
                break;
        }
    }

    /**
     * 显示一个标签的页面，其余隐藏；页面第一次显示时才加入
     */
    private void switchTab(int tab) {
        // Tapping the tab that is already current creates no transaction.
        if (tab == currentTab) {
            return;
        }
        currentTab = tab;
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        for (int i = 0; i < tabFragments.length; i++) {
            if (i == tab) {
                showFragment(tabFragments[i], transaction);
            } else {
                hideFragment(tabFragments[i], transaction);
            }
            // Every label is recoloured on each switch, so exactly one label has the highlight
            // colour.
            tabViews[i].setTextColor(getResColor(i == tab ? R.color.orange_text_color : R.color.gray5_color));
        }
        transaction.commit();
    }

    /**
     * 打开或关闭左边的侧滑菜单
     */
    public void toggleSlidingMenu() {
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        } else {
            drawerLayout.openDrawer(GravityCompat.START);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 我的空间用本页 context 发起的请求（如拍照 16）结果回到这里，转给它；
        // 片段自己发起的请求高 16 位带片段序号，已由 super 分发
        if ((requestCode & 0xffff0000) == 0) {
            tabFragments[TAB_MY_ZONE].onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        // Back closes an open drawer and stays here; default back handling runs only when the
        // drawer is closed.
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }
}
