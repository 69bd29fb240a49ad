/*
 * Shows the hot room list built by HomePageHotBaseFragment, with an extra list header holding an
 * auto-scrolling banner pager and a dot indicator. onCreateView lets the base build the
 * pull-to-refresh list, then adds the header; createHeaderView fills the shared banners list from
 * cached hot data, or from an async reload whose listener updates the adapter and dots on the UI
 * thread. Banners pass through a time-window and platform filter before display, and a tap opens a
 * live room, a zone page or a web page depending on its open type. Lifecycle and hidden changes
 * start and stop auto scrolling, and the two load methods request rooms 50 at a time.
 */
package com.didi.live.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.didi.live.R;
import com.didi.live.api.ApiRequests;
import com.didi.live.base.BaseActivity;
import com.didi.live.util.LiveNavigator;
import com.didi.live.util.Logger;
import com.didi.live.util.ScreenUtils;
import com.didi.live.util.StringUtils;
import com.didi.live.util.UserSession;
import com.didi.live.entity.netbean.BannerHotData;
import com.didi.live.helper.HotDataManager;
import com.didi.live.ui.adapter.BannerPagerAdapter;
import com.didi.live.ui.activity.WebViewActivity_;
import com.didi.live.ui.activity.zone.MyZoneHomePageFragmeActivity_;
import com.didi.live.ui.activity.zone.OtherZonePageFragmentActivity_;
import com.didi.live.ui.view.HomePageAdverDotLayoutView;

import java.util.ArrayList;
import java.util.List;

import me.angeldevil.autoscrollviewpager.AutoScrollViewPager;

/**
 * 热门页面Fragment
 * 热门房间列表
 */
public class HotHouseFragment extends HomePageHotBaseFragment implements ViewPager.OnPageChangeListener, AutoScrollViewPager.OnPageClickListener {

    /**
     * Open-type codes compared with each banner's getOpentype in onPageClick; any other value
     * makes a tap do nothing.
     */
    private final int    openTypeRoom = 1;  //房间
    private final int    openTypeZone = 2;  //家族
    private final int    openTypeWeb  = 3;  //网页
    private HomePageAdverDotLayoutView adverDotLayout;
    /**
     * Null until createHeaderView runs, which is why the lifecycle methods check it.
     */
    private AutoScrollViewPager        adverPager;
    protected View headerView;

    @Override
    public void onResume() {
        super.onResume();
        if (adverPager != null) {
            adverPager.startAutoScroll();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (adverPager != null) {
            adverPager.stopAutoScroll();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (adverPager != null) {
            if (hidden) {
                adverPager.stopAutoScroll();
            } else {
                adverPager.startAutoScroll();
            }
        }
    }

    /**
     * Latest cached banner payload under the key "hot_data_banner"; the reload listener replaces
     * it.
     */
    private BannerHotData bannerData = null;
    /**
     * Backing list shared by BannerPagerAdapter, the dot layout and onPageClick; it is cleared and
     * refilled in place, never reassigned, so the adapter keeps reading the same object.
     */
    private List<BannerHotData.BannerData> banners = new ArrayList<>();
    /**
     * filterValidBanners drops any banner whose getOs equals this value.
     */
    private String platformOs = "ios";//客户端排除的平台
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);

        //轮播条
        headerView = createHeaderView();
        // The header is added to the list produced by super.onCreateView, so pullRefreshView must
        // already exist at this point.
        pullRefreshView.getRefreshableView().addHeaderView(headerView);

        return rootView;
    }
    @Override
    public void loadNextPage() {
        // currentPage, isRefreshing, sortType and cityCode come from the base fragment; the next
        // page number is currentPage + 1.
        Logger.warn("热门");
        // Requests the next page with 50 items per request. Note that isRefreshing is inverted here
        // compared with loadFirstPage.
        ApiRequests.getHomePageHouses(!isRefreshing, cityCode(), currentPage + 1, 50,2,
                sortType, new NextPageCallback());
    }

    @Override
    public void loadFirstPage() {
        // Starts again from page 1 with the same size 50 and fixed argument 2 as the next-page
        // request; the response goes to the base's FirstPageCallback.
        ApiRequests.getHomePageHouses(isRefreshing, cityCode(), 1,
                50,2, sortType, new FirstPageCallback());
    }

    private View createHeaderView() {
        // The adapter is bound to the banners list while it may still be empty, so later
        // clear/addAll plus notifyDataSetChanged show new data.
        BannerPagerAdapter adapter = new BannerPagerAdapter(banners, getContext());
        View headerView = LayoutInflater.from(getContext()).inflate(
                R.layout.hot_anchorlist_adver_list_header_layout, null, false);



        adverDotLayout = (HomePageAdverDotLayoutView) headerView.findViewById(R.id.select_dot_layout);
        adverPager = (AutoScrollViewPager) headerView.findViewById(R.id.adver_viewpager);

        int width = ScreenUtils.getScreenWidth(getContext());
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) adverPager
                .getLayoutParams();
        // The banner height is a third of the screen width, e.g. a 1080 px wide screen gives a 360
        // px tall pager.
        layoutParams.height = width / 3;


        // The cached copy chooses the path below: none, or a hotDataVersion under 2007, starts
        // loadBannerData with the listener; otherwise banners are filled from the cache at once.
        bannerData = HotDataManager.getInstance().getCachedHotData(BannerHotData.class, "hot_data_banner");
        // Captures the local adapter, so the async update reaches the same adapter that is set on
        // adverPager further down.
        HotDataManager.HotDataListener listener = new HotDataManager.HotDataListener() {
            @Override
            public void onSuccess(HotDataManager hotDataManager) {
                Logger.warn("---------获取热数据成功---------");
            bannerData = hotDataManager.getCachedHotData(BannerHotData.class, "hot_data_banner");
                // The pager, dot count and header removal are updated on the UI thread, because
                // this listener is called on the HTTP thread. A hot-data check may have removed
                // the saved copy meanwhile; its own reload saves it again.
                Activity activity = getActivity();
                // A detached fragment (no activity) or no saved copy ends the update without
                // touching views.
                if (activity == null || bannerData == null) {
                    return;
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Banners are replaced, so each successful load shows only the latest
                        // list.
                        banners.clear();
                        banners.addAll(filterValidBanners(bannerData.getData()));
                        adapter.notifyDataSetChanged();
                        adverDotLayout.setDotCount(banners.size());
                        // With no valid banners the whole header is removed from the list rather
                        // than shown empty.
                        if (banners.size() == 0) {
                            pullRefreshView.getRefreshableView().removeHeaderView(HotHouseFragment.this.headerView);
                        }
                    }
                });

            }

            @Override
            public void onFailure() {
            }
        };

        if (bannerData != null) {
            Logger.warn("当前热数据版本是："+bannerData.hotDataVersion);
            // For example a cached version 2006 triggers a reload, while 2007 or higher is shown
            // straight from the cache.
            if (bannerData.hotDataVersion < 2007) {
                HotDataManager.getInstance().loadBannerData(listener);
            } else {
                banners.clear();
                banners.addAll(filterValidBanners(bannerData.getData()));
                adapter.notifyDataSetChanged();
                adverDotLayout.setDotCount(banners.size());
            }
        } else {
            HotDataManager.getInstance().loadBannerData(listener);
        }

        // Set after the synchronous fill above, so a cache hit is visible on the first layout.
        adverPager.setAdapter(adapter);

        // The header and its listeners are in place even with no banners yet, so banners that a
        // later async load brings show in the list and can be tapped.
        if (banners.size() <= 0) {
            // Only reflects the synchronous fill; onResume later starts scrolling whenever
            // adverPager exists.
            adverPager.stopAutoScroll();
        } else {
            adverPager.startAutoScroll();
        }
        // Page changes move the dot indicator and taps go to onPageClick, both handled by this
        // fragment.
        adverPager.setOnPageChangeListener(this);
        adverPager.setOnPageClickListener(this);

        return headerView;
    }


    @Override
    public void onPageClick(AutoScrollViewPager view, int position) {
        // position indexes banners directly, so the adapter's positions must match this list.
        BannerHotData.BannerData data = banners.get(position);
        int openType = data.getOpentype();
        //打开直播间
        if (openTypeRoom == openType) {
            try {
                // For rooms the url holds a numeric room id; a non-numeric url is logged and the
                // tap ignored. The context is cast to BaseActivity.
                LiveNavigator.openLiveRoom(Integer.parseInt(data.getUrl()), "", null,
                        (BaseActivity) getContext(), false);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        //打开家族
        else if (openTypeZone == openType) {
            // For zones the url is compared with the current uid: a match opens the user's own
            // zone page, otherwise the other-zone page with the url as uid.
            if (data.getUrl().equals(UserSession.getUid())) {//zoneID
                MyZoneHomePageFragmeActivity_.intent(getContext()).start();
            } else {
                String zoneId = data.getUrl();

                OtherZonePageFragmentActivity_.intent(getContext()).uid(zoneId).start();
            }
        } else if (openTypeWeb == openType) {
            // Web banners with a blank url are ignored.
            if (!StringUtils.isBlank(data.getUrl())) {
                try {
                    WebViewActivity_.intent(getContext()).url(data.getUrl()).fromPush(false).start();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Keeps the dot indicator on the banner that is now visible.
        this.adverDotLayout.selectDot(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * 过滤banner
     */
    private List<BannerHotData.BannerData> filterValidBanners(List<BannerHotData.BannerData> banners) {
        // Returns a new list, empty for null or empty input. A banner passes when now lies in
        // [stime, etime], both ends inclusive, compared with currentTimeMillis, and its os differs
        // from platformOs; e.g. stime 1000, etime 2000, now 1500 passes with os "android" but not
        // with os "ios".
        List<BannerHotData.BannerData> result = new ArrayList<>();
        if (banners == null || banners.size() == 0) {
            return result;
        }
        for (int i = 0; i < banners.size(); i++) {
            BannerHotData.BannerData banner = banners.get(i);
            long curTime = System.currentTimeMillis();
            if (curTime >= banner.getStime()
                    && banner.getEtime() >= curTime && !platformOs.equals(banner.getOs())) {
                result.add(banner);
            }
        }
        return result;
    }
}
