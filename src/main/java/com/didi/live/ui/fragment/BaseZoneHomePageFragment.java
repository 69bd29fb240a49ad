/*
 * Abstract base for the zone home pages, holding the views and data that subclasses share.
 * initViews looks up the title bar, status bar and pull-to-zoom scroll view in the activity's
 * content root. It also builds the header and an inflated content layout, and fades the title bar
 * and status bar backgrounds in as the inner scroll view scrolls past the header. bindHomeData
 * fills the rich, charm, level, fans and gift data and routes clicks to this fragment. It needs
 * initViews to have run first, because it writes into the views that initViews assigns.
 * onHiddenChanged keeps visible in step with show and hide. updateUserCoins writes coins and
 * diamonds to the session user.
 */
package com.didi.live.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.didi.live.R;
import com.didi.live.base.BaseFragment;
import com.didi.live.entity.netbean.SyncMeResp;
import com.didi.live.entity.zone.ZoneDataEntity;
import com.didi.live.entity.zone.ZoneHomeDataEntity;
import com.didi.live.ui.activity.MainActivity;
import com.didi.live.ui.view.RoomDetailMainItem;
import com.didi.live.ui.view.YZTitleBar;
import com.didi.live.ui.view.YzImageView;
import com.didi.live.ui.view.zone.ZoneHeaderView;
import com.didi.live.ui.view.zone.ZonePersonalInformationView;
import com.didi.live.ui.view.zone.ZoneTimeZhaiYouCareLayoutView;
import com.didi.live.util.NetworkUtil;
import com.didi.live.util.UserSession;
import com.ecloud.pulltozoomview.PullToZoomScrollViewEx;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseZoneHomePageFragment extends BaseFragment implements View.OnClickListener {
    protected final int pageSize = 20;
    protected int roomId = 0;
    protected ArrayList<String> stringList = new ArrayList<>();
    /**
     * Set by bindHomeData from the visitor data; null until a response is bound.
     */
    protected List<ZoneDataEntity.GiftsCountEntity> gifts = null;
    /**
     * Starts false and changes only in onHiddenChanged.
     */
    protected boolean visible = false;
    protected View rootView;
    protected LinearLayout statusBarLayout;
    protected YZTitleBar titleBar;
    protected PullToZoomScrollViewEx scrollView;
    protected ZoneHeaderView headerView;
    protected YzImageView coverImage;
    protected View contentView;
    protected ZoneTimeZhaiYouCareLayoutView timeLayoutView;
    protected ZonePersonalInformationView personalInfoView;
    protected RoomDetailMainItem richManItem, charmCountItem;
    protected PullToZoomScrollViewEx.InternalScrollView innerScrollView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only pages outside MainActivity get a transparent status bar here.
        if (!(activity instanceof MainActivity)) {
            NetworkUtil.setStatusBarColor(activity, getResources().getColor(R.color.transparent));
        }
    }


    protected void initViews() {
        // Views are looked up in the first child of the activity's content view, not in a view
        // this fragment inflated, so the activity layout must contain these ids.
        rootView = ((ViewGroup) getActivity().getWindow().getDecorView().findViewById(android.R.id.content)).getChildAt(0);
        statusBarLayout = (LinearLayout) rootView.findViewById(R.id.status_bar_height);
        titleBar = (YZTitleBar) rootView.findViewById(R.id.zone_title_bar);
        scrollView = (PullToZoomScrollViewEx) rootView.findViewById(R.id.zone_scrollbar);
        headerView = new ZoneHeaderView(activity);
        // Inflated with no parent and not attached anywhere in this class.
        contentView = LayoutInflater.from(activity).inflate(R.layout.zone_base_main_content_layout, null, false);
        contentView.setFocusable(false);
        innerScrollView = (PullToZoomScrollViewEx.InternalScrollView) scrollView.getPullRootView();
        personalInfoView = (ZonePersonalInformationView) contentView.findViewById(R.id.zone_personal_info);
        timeLayoutView = (ZoneTimeZhaiYouCareLayoutView) contentView.findViewById(R.id.zone_time_layout);
        richManItem = (RoomDetailMainItem) contentView.findViewById(R.id.rich_man_factor);
        charmCountItem = (RoomDetailMainItem) contentView.findViewById(R.id.zone_charm_count_item);
        richManItem.getmRightTitileTv().setFont(1);
        charmCountItem.getmRightTitileTv().setFont(1);
        titleBar.getTitleBarBg().setBackgroundColor(getResources().getColor(R.color.transparent_dark));
        // Alpha 0 makes the title bar fully transparent until the page scrolls.
        titleBar.getTitleBarBg().getBackground().setAlpha(0);
        innerScrollView.setOnScrollViewChangedListener(new PullToZoomScrollViewEx.OnScrollViewChangedListener() {
            @Override
            public void onInternalScrollChanged(int x, int y, int oldX, int oldY) {
                // The alpha is the scroll offset as a fraction of the header height, clamped to
                // 0..1 and scaled to 0..255. With a header 400 px high and y = 200, the fraction
                // is 0.5 and the alpha is (int)(0.5 * 255) = 127; at y >= 400 it stays 255.
                float pp = (float) y / (float) headerView.getHeight();
                if (pp > 1) {
                    pp = 1;
                }
                if (pp < 0) {
                    pp = 0;
                }

                titleBar.getTitleBarBg().getBackground().setAlpha((int) (pp * 255));
                // The status bar layout must have a background, or this call fails.
                statusBarLayout.getBackground().setAlpha((int) (pp * 255));
            }
        });
    }

    protected void bindHomeData(ZoneHomeDataEntity resp) {

        // A null response is ignored, but a non-null one must carry non-null data.
        if (resp != null) {
            ZoneDataEntity visitor = resp.getData();
            roomId = visitor.getRoomId();
            richManItem.setRightTextContent((visitor.getRich() + ""));
            charmCountItem.setRightTextContent(visitor.getCharm() + "");
            headerView.bindData(resp.getData(),UserSession.getUid());
            timeLayoutView.setLevelAndTime(visitor.getLev(), visitor.getShowTime());
            timeLayoutView.setFansAndCare(visitor.getFollow(), visitor.getLike());
            gifts = visitor.getGifts();
            // The page itself handles these clicks; this class declares no onClick, so each
            // concrete subclass supplies it.
            timeLayoutView.setmOnClickListener(this);
            richManItem.setOnClickListener(this);
            charmCountItem.setOnClickListener(this);
        }

    }

    /**
     * Empty hook that subclasses may override.
     */
    protected void onPersonalInfoBound(ZonePersonalInformationView view, ZoneDataEntity data) {
    }

    /**
     * Called from the subclasses' @AfterInject: registers the page for its onEventMainThread
     * handlers (BaseFragment.onDestroy unregisters it).
     */
    protected void initData() {
        registerEventBus();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {//fragment可见
            visible = true;
        } else {//fragment隐藏
            visible = false;
        }
    }

    /**
     * Changes only the in-memory session user; unlike the reward path in AcquireCoinShareFragment,
     * nothing here calls UserSession.saveUser.
     */
    protected void updateUserCoins(int gold, int diamond) {
        SyncMeResp.UserEntity userEntity = UserSession.getUser();
        userEntity.gold = gold;
        userEntity.diamond = diamond;
    }
}
