/*
 * Shows one user's fans as a list that keeps loading. initViews adds a footer, binds each fan row
 * and requests the first page; after that, onScroll asks for the next page whenever the footer
 * comes into view. loadNextPage and its callback share isLoading, hasMore and pageIndex, so only
 * one request runs at a time and the page counter advances only when a non-empty page arrives.
 * Tapping a row opens the own-profile screen if the fan's uid matches the session uid, and another
 * user's profile otherwise.
 */
package com.didi.live.ui.activity.zone;

import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.didi.live.R;
import com.didi.live.api.ApiRequests;
import com.didi.live.api.UiCallback;
import com.didi.live.base.BaseActivity;
import com.didi.live.entity.zone.ZoneGetFenSiListEntity;
import com.didi.live.helper.ImageLoader;
import com.didi.live.helper.LevelResources;
import com.didi.live.surface_animation.util.DimensionUtil;
import com.didi.live.ui.HomepageFooterView;
import com.didi.live.ui.adapter.GenericListAdapter;
import com.didi.live.ui.view.CircleTextView;
import com.didi.live.ui.view.RichBgWithIconView;
import com.didi.live.ui.view.YzImageView;
import com.didi.live.util.ToastUtils;
import com.didi.live.util.UserSession;
import com.didi.live.util.ViewUtils;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

/**
 * 粉丝列表：uid 这个用户的粉丝，按页加载，滑到底加载下一页；点一行进入该用户主页
 */
@EActivity(R.layout.activity_zone_fensi_list)
public class ZoneFenSIListActivity extends BaseActivity implements AbsListView.OnScrollListener {

    @Extra
    String uid;

    @ViewById(R.id.lv_zone_fans)
    ListView fansListView;

    private HomepageFooterView footerView;
    private GenericListAdapter<ZoneGetFenSiListEntity.DataEntity> adapter;
    private List<ZoneGetFenSiListEntity.DataEntity> fans = new ArrayList<>();
    /**
     * 已加载的页数，请求的页号从 1 开始
     */
    private int pageIndex;
    /**
     * True from sending a request until its callback runs; it blocks the duplicate requests that
     * repeated onScroll calls would otherwise send.
     */
    private boolean isLoading;
    /**
     * Cleared only when the server returns an empty page, and nothing sets it back, so after that
     * no more requests are made for the life of this activity.
     */
    private boolean hasMore = true;

    @AfterViews
    void initViews() {
        footerView = new HomepageFooterView(this);
        footerView.setTvNoMoreText("没有更多粉丝了");
        // Added as non-selectable, so tapping the footer does not reach the item listener; it
        // still counts in the totalItemCount that onScroll sees.
        fansListView.addFooterView(footerView, null, false);
        adapter = new GenericListAdapter<ZoneGetFenSiListEntity.DataEntity>(this, R.layout.item_zone_praise_list) {
            @Override
            protected void bindView(ViewHolder viewHolder, ZoneGetFenSiListEntity.DataEntity fan, int position) {
                TextView titleView = viewHolder.findView(R.id.tv_title);
                YzImageView avatarView = viewHolder.findView(R.id.yiv_head_view);
                RichBgWithIconView richBgView = viewHolder.findView(R.id.rich_bg_with_icon);
                CircleTextView gradeView = viewHolder.findView(R.id.circle_tv_user_grade);
                viewHolder.findView(R.id.v_short_line).setVisibility(View.GONE);
                titleView.setText(fan.nickname);
                titleView.setTextColor(getColor3(LevelResources.getLevelColor(fan.level, true)));
                ImageLoader.loadImageSized(ViewUtils.getImageFullUrl(fan.face), avatarView,
                        DimensionUtil.dpToPx(context, 48.0F), DimensionUtil.dpToPx(context, 48.0F));
                richBgView.setLevel(fan.level, false);
                gradeView.setTextContent(fan.lev + "");
            }
        };
        adapter.setItems(fans);
        fansListView.setAdapter(adapter);
        fansListView.setOnScrollListener(this);
        fansListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes straight into fans because the only footer sits after all
                // rows and cannot be clicked.
                openZone(fans.get(position).uid + "");
            }
        });
        loadNextPage();
    }

    private void openZone(String fanUid) {
        if (fanUid.equals(UserSession.getUid())) {
            MyZoneHomePageFragmeActivity_.intent(this).start();
        } else {
            OtherZonePageFragmentActivity_.intent(this).uid(fanUid).start();
        }
    }

    private void loadNextPage() {
        if (isLoading || !hasMore) {
            return;
        }
        isLoading = true;
        footerView.showGettingData();
        // Page numbers start at 1: with pageIndex 0 the first call asks for page 1, and after two
        // loaded pages it asks for page 3.
        ApiRequests.getZoneFansList(uid, pageIndex + 1, new UiCallback<ZoneGetFenSiListEntity>() {
            @Override
            public void onSucceeded(ZoneGetFenSiListEntity entity) {
                isLoading = false;
                if (entity.httpRequestSuccess()) {
                    if (entity.data == null || entity.data.isEmpty()) {
                        // 空页表示到底了
                        hasMore = false;
                        footerView.showNoMore();
                    } else {
                        footerView.hide();
                        fans.addAll(entity.data);
                        // Incremented only after a non-empty success, so an error response or a
                        // network failure retries the same page next time.
                        pageIndex++;
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    // A server-side error leaves hasMore true, so scrolling back to the footer
                    // sends the same request again.
                    footerView.hide();
                    entity.toastDetail();
                }
            }

            @Override
            public void onFailed() {
                isLoading = false;
                footerView.showGetDataFail();
                ToastUtils.showConnectError();
            }
        });
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // 最后一行（页脚）露出来时加载下一页
        if (totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
            // Example: 20 rows plus the footer give a totalItemCount of 21; with the first visible
            // item at 12 and 9 items visible, 12 + 9 reaches 21 and a load starts.
            loadNextPage();
        }
    }
}
