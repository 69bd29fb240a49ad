/*
 * Hosts the room homepage: a two-page ViewPager (the world-house list and the popularity/rich-list
 * fragment) under a custom title bar, plus a broadcast banner view. onCreateView calls initViews,
 * which registers for event-bus events, builds the page list, wires title-bar clicks and page
 * changes so tabs and pager follow each other, starts a city location request and loads the user's
 * avatar. onResume and onPause start and stop the broadcast view. Event-bus handlers reload the
 * avatar after a face edit and hide the city bar once a city is chosen.
 */
package com.didi.live.ui.fragment;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.request.target.Target;
import com.didi.live.R;
import com.didi.live.YzApplication;
import com.didi.live.base.BaseFragment;
import com.didi.live.util.BitmapUtils;
import com.didi.live.util.Logger;
import com.didi.live.util.UserSession;
import com.didi.live.util.ViewUtils;
import com.didi.live.entity.CityEntity;
import com.didi.live.entity.eventbus.EditInfoEvent;
import com.didi.live.entity.eventbus.RoomEvent;
import com.didi.live.helper.CityLocator;
import com.didi.live.helper.ImageLoader;
import com.didi.live.ui.activity.MainActivity;
import com.didi.live.ui.view.HomePageHouseTitleBar;
import com.didi.live.ui.view.RoomHomepageBroadcastView;

import java.util.ArrayList;
import java.util.List;

/**
 * 包房首页 看推荐 和 人气榜 以及 富豪榜
 * 父容器
 */
public class HomepageHouseMainFragment extends BaseFragment {
    /**
     * Title bar holding the tab indicator, city bar, menu and live buttons and the avatar view; it
     * is driven by, and drives, viewPager.
     */
    private HomePageHouseTitleBar titleBar;
    private ViewPager             viewPager;
    private RoomHomepageBroadcastView broadcastView;
    /**
     * Pages served by HouseFragmentAdapter; index 0 is the world-house page and index 1 the
     * popularity page, matching onPageSelected and the tab clicks.
     */
    private List<Fragment> fragments;
    /**
     * Starts as UserSession.getCityId() and is overwritten by the city-change RoomEvent; -1 is the
     * value that shows the city bar.
     */
    private int cityId;//记录城市id

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_homepage_house_main, container, false);
        initViews(rootView);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // broadcastView is only assigned in initViews, so the check covers a resume with no
        // inflated view.
        if(broadcastView!=null){
            broadcastView.startBroadcast();;
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // Pairs with the start in onResume, so the broadcast runs only while the fragment is
        // resumed.
        if(broadcastView!=null){
            broadcastView.stopBroadcast();
        }

    }

    private void initViews(View rootView) {
        // Registration must come before any event can reach the two onEventMainThread handlers
        // below.
        this.registerEventBus();
        // Built before initPager sets the adapter, so getCount sees both pages on the first
        // layout.
        fragments = new ArrayList<>();
        fragments.add(new HomePageWorldHouseFragment());
        fragments.add(new PopularityAndRichMainFragement_());
        viewPager = (ViewPager) rootView.findViewById(R.id.vp_homepage_house);
        titleBar = (HomePageHouseTitleBar) rootView.findViewById(R.id.view_homePageHouseTitleBar);

        broadcastView = (RoomHomepageBroadcastView) rootView.findViewById(R.id.roomHomepageBroadcastView);;
        // For example a saved id of -1 shows the city bar, while any other id such as 5 hides it.
        cityId = UserSession.getCityId();
        if (cityId == -1) {//如果当前city为“暂无”，则显示城市滚动条
            this.titleBar.setCityBarVisible(true);
        } else {//不显示
            this.titleBar.setCityBarVisible(false);
        }
        this.titleBar.setOnTitleBarClickListener(new TitleBarClickHandler());
        this.viewPager.addOnPageChangeListener(new PageChangeHandler());
        this.initPager();
        loadUserFace();
    }
    //头像更新完之后广播通知 获取头像最新的

    public void onEventMainThread(EditInfoEvent event) {
        switch (event.eventType) {
            case 200:
                Logger.warn("包房首页更新头像");
                loadUserFace();
                break;
        }
    }

    /**
     * Loads the current user's face URL into the title-bar avatar through ImageLoader with a Glide
     * RequestListener; both callbacks return false, so Glide still applies the image or error
     * drawable itself.
     */
    private void loadUserFace() {
        ImageLoader.loadDefaultAvatarWithCallback(this.titleBar.getUserFaceView(), ViewUtils.getImageFullUrl(UserSession.getUser().face), new com.bumptech.glide.request.RequestListener() {
            @Override
            public boolean onException(Exception e, Object o, Target j, boolean b) {
                return false;
            }

            @Override
            public boolean onResourceReady(Object o, Object o2, Target j, boolean b, boolean b1) {
                Logger.error("获取头像成功!");
                // On success the drawable is also turned into a 100x100 ARGB_8888 bitmap and kept
                // in YzApplication.largeIcon; non-drawable resources are skipped.
                if (o != null && o instanceof Drawable) {//将头像存起来
                    YzApplication.largeIcon = BitmapUtils.drawableToBitmap((Drawable) o, 100, 100, Bitmap.Config.ARGB_8888);
                }
                return false;
            }
        });
    }


    /**
     * eventType 17 carries the new city id in event.obj, cast to Integer, and hides the city bar;
     * other types are ignored.
     */
    public void onEventMainThread(RoomEvent event) {
        switch (event.eventType) {
            case 17://改变城市
                this.cityId = (Integer) event.obj;
                this.titleBar.setCityBarVisible(false);
                break;
        }
    }

    private void initPager() {
        //定位选择城市
        CityLocator.getInstance().requestLocation(new CityLocateCallback());
        // getChildFragmentManager is used because the pages are nested inside this fragment.
        viewPager.setAdapter(new HouseFragmentAdapter(getChildFragmentManager()));
        titleBar.setViewPagerForIndicator(viewPager);
    }

    class CityLocateCallback implements CityLocator.LocationCallback {

        @Override
        public void onLocationResult(boolean isValidResult, CityLocator.LocationResult result) {
            // The locator is stopped on the first result, valid or not.
            CityLocator.getInstance().stopLocation();//停止定位
            if (isValidResult) {
                try {
                    String name = result.getCity();
                    // Cuts the name at the last 市, e.g. "北京市" becomes "北京"; the city code is then
                    // parsed with Integer.valueOf, and a non-numeric code throws into the empty
                    // catch, so nothing is saved.
                    if (!TextUtils.isEmpty(name) && name.lastIndexOf("市") != -1) {
                        name = name.substring(0, name.lastIndexOf("市"));
                    }
                    UserSession.saveCity(new CityEntity(name, Integer.valueOf(result.getCityCode())));//保存当前城市信息
                } catch (Exception e) {
                }
            } else {
                //否则如果原先保存有城市信息则使用原来的
                if (UserSession.getCity() == null) {//如果原先保存的城市信息为空，则手动设置为“其他”
                    // On an invalid result a previously saved city is kept; only when none exists
                    // is "其他" with code 0 saved.
                    try {
                        UserSession.saveCity(new CityEntity("其他", 0));
                    } catch (Exception e) {
                    }
                }
            }
        }
    }

    private class PageChangeHandler implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            // Position 0 selects the first tab and any other position the second, which covers
            // both pages.
            if (position == 0) {
                titleBar.selectFirstTab();
            } else {
                titleBar.selectSecondTab();
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }

    /**
     * Serves pages from the shared fragments list, giving zero pages or null while it is unset;
     * FragmentPagerAdapter keeps created pages in the child FragmentManager, so getItem runs only
     * the first time a position is needed.
     */
    class HouseFragmentAdapter extends FragmentPagerAdapter {

        public HouseFragmentAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return (fragments == null) ? 0 : fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return (fragments == null) ? null : fragments.get(position);
        }

    }

    private class TitleBarClickHandler implements HomePageHouseTitleBar.OnTitleBarClickListener {
        /**
         * The cast requires the host activity to be MainActivity.
         */
        @Override
        public void onMenuClick() {
            ((MainActivity) HomepageHouseMainFragment.this.getActivity()).toggleSlidingMenu();
        }

        /**
         * Tab clicks only move the pager; onPageSelected then updates the tab highlight, so clicks
         * and swipes share one path.
         */
        @Override
        public void onFirstTabClick() {
            viewPager.setCurrentItem(0);
        }

        @Override
        public void onSecondTabClick() {//点开富豪榜
            viewPager.setCurrentItem(1);
        }

        @Override
        public void onLiveClick() {//直播
            // goToOpenLive is inherited from BaseFragment.
            HomepageHouseMainFragment.this.goToOpenLive();
        }

    }
}
