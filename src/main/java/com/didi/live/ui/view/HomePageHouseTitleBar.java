/*
 * Inflates a vertical title bar, hooks its four clickable views to one click handler, and starts
 * with the first tab highlighted. Clicks only report to an OnTitleBarClickListener; the tab
 * highlight changes only when a caller invokes selectFirstTab or selectSecondTab.
 * setViewPagerForIndicator ties the indicator's horizontal offset to a ViewPager's scroll, and
 * setCityBarVisible shows or hides the city bar.
 */
package com.didi.live.ui.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.didi.live.R;

/**
 * 包房首页标题栏：左边头像（打开侧滑菜单），中间“看推荐”“排行榜”两个标签和跟着ViewPager走的指示条，
 * 右边开直播按钮；下面一条城市提示条，没有城市时显示
 */
public class HomePageHouseTitleBar extends LinearLayout implements View.OnClickListener {

    private YzImageView userFaceView;
    private TextView firstTab;
    private TextView secondTab;
    private View tabIndicator;
    private TextView cityBar;
    private OnTitleBarClickListener listener;

    public HomePageHouseTitleBar(Context context) {
        super(context);
        initViews();
    }

    public HomePageHouseTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        setOrientation(VERTICAL);
        LayoutInflater.from(getContext()).inflate(R.layout.view_home_page_house_title_bar, this, true);
        userFaceView = (YzImageView) findViewById(R.id.yiv_title_face);
        firstTab = (TextView) findViewById(R.id.tv_first_tab);
        secondTab = (TextView) findViewById(R.id.tv_second_tab);
        tabIndicator = findViewById(R.id.v_tab_indicator);
        cityBar = (TextView) findViewById(R.id.tv_city_bar);
        userFaceView.setOnClickListener(this);
        firstTab.setOnClickListener(this);
        secondTab.setOnClickListener(this);
        findViewById(R.id.iv_open_live).setOnClickListener(this);
        selectFirstTab();
    }

    public YzImageView getUserFaceView() {
        return userFaceView;
    }

    public void selectFirstTab() {
        firstTab.setAlpha(1f);
        // Highlighting is by alpha only: 1 for the current tab, 0.6 for the other.
        secondTab.setAlpha(0.6f);
    }

    public void selectSecondTab() {
        firstTab.setAlpha(0.6f);
        secondTab.setAlpha(1f);
    }

    public void setCityBarVisible(boolean visible) {
        cityBar.setVisibility(visible ? VISIBLE : GONE);
        // The selected state always follows visibility.
        cityBar.setSelected(visible);
    }

    /**
     * 指示条随ViewPager的滑动移到当前页对应的标签下
     */
    public void setViewPagerForIndicator(ViewPager viewPager) {
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Moves one first-tab width per page. Example: with tabs 200px wide, position 0 at
                // offset 0.5 puts the indicator at 100px, and page 1 puts it at 200px.
                tabIndicator.setTranslationX((position + positionOffset) * firstTab.getWidth());
            }
        });
        // Sets the start position at once. If the tab has not been laid out yet its width is 0, so
        // the indicator sits at 0 until the first scroll callback.
        tabIndicator.setTranslationX(viewPager.getCurrentItem() * firstTab.getWidth());
    }

    public void setOnTitleBarClickListener(OnTitleBarClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // Without a listener every click is dropped.
        if (listener == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.yiv_title_face:
                listener.onMenuClick();
                break;
            case R.id.tv_first_tab:
                listener.onFirstTabClick();
                break;
            case R.id.tv_second_tab:
                listener.onSecondTabClick();
                break;
            case R.id.iv_open_live:
                listener.onLiveClick();
                break;
        }
    }

    /**
     * One callback per clickable view: the face, each tab, and the open-live button.
     */
    public interface OnTitleBarClickListener {
        void onMenuClick();

        void onFirstTabClick();

        void onSecondTabClick();

        void onLiveClick();
    }
}
