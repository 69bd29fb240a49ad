/*
 * Pages through received-gift messages from ApiRequests.getGiftNews into a list that keeps
 * growing. The first page is requested once views are bound, and the scroll listener asks for the
 * next page whenever the last row becomes visible. The loading and hasMore flags gate these calls,
 * so at most one request is outstanding and none is sent after a short page. Each successful page
 * is appended to newsList, which the adapter displays, and advances nextPage.
 */
package com.didi.live.ui.activity;

import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.didi.live.R;
import com.didi.live.api.ApiRequests;
import com.didi.live.api.UiCallback;
import com.didi.live.base.BaseActivity;
import com.didi.live.entity.GiftNewsBean;
import com.didi.live.helper.ImageLoader;
import com.didi.live.ui.adapter.GenericListAdapter;
import com.didi.live.ui.view.YzImageView;
import com.didi.live.util.RecentChatManager;
import com.didi.live.util.StringUtils;
import com.didi.live.util.TimeFormatter2;
import com.didi.live.util.ToastUtils;
import com.didi.live.util.ViewUtils;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

import java.util.ArrayList;
import java.util.List;

/**
 * 收到的礼物消息：分页读取，滑到底部加载下一页
 */
@EActivity(R.layout.activity_gift_news)
public class GiftNewsActivity extends BaseActivity {

    private static final int PAGE_SIZE = 20;

    @ViewById(R.id.lv_gift_news)
    ListView listView;

    private GenericListAdapter<GiftNewsBean.DataEntity> adapter;
    /**
     * The adapter receives this list through setItems; new pages are appended here before
     * notifyDataSetChanged.
     */
    private List<GiftNewsBean.DataEntity> newsList = new ArrayList<>();
    /**
     * 下一次要读的页码，从1开始
     */
    private int nextPage = 1;
    /**
     * True while a request is outstanding; both callbacks clear it, so a failure does not block
     * later loads.
     */
    private boolean loading;
    private boolean hasMore = true;

    @AfterViews
    void afterViews() {
        adapter = new GenericListAdapter<GiftNewsBean.DataEntity>(this, R.layout.item_gift_news) {
            @Override
            protected void bindView(ViewHolder viewHolder, GiftNewsBean.DataEntity news, int position) {
                ImageLoader.loadAvatar(viewHolder.<YzImageView>findView(R.id.yiv_gift_news_face), ViewUtils.getImageFullUrl(news.userinfo.face));
                // The remark name is shown instead of the nickname unless it is blank.
                viewHolder.<TextView>findView(R.id.tv_gift_news_name).setText(
                        StringUtils.isBlank(news.userinfo.markname) ? news.userinfo.nickname : news.userinfo.markname);
                viewHolder.<TextView>findView(R.id.tv_gift_news_content).setText(news.content);
                viewHolder.<TextView>findView(R.id.tv_gift_news_time).setText(TimeFormatter2.formatTime(news.time));
            }
        };
        adapter.setItems(newsList);
        listView.setAdapter(adapter);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Fires on every scroll callback while at the bottom: for example, 20 rows with
                // first visible 12 and 8 visible gives 20 >= 20. The loading flag drops the
                // repeated calls.
                if (totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
                    loadNextPage();
                }
            }
        });
        loadNextPage();
        // Clears an unread count right after the first request is sent, without waiting for it to
        // finish.
        RecentChatManager.getInstance().clearUnread(18, null);
    }

    private void loadNextPage() {
        if (loading || !hasMore) {
            return;
        }
        loading = true;
        ApiRequests.getGiftNews(nextPage, PAGE_SIZE, new UiCallback<GiftNewsBean>() {
            @Override
            public void onSucceeded(GiftNewsBean result) {
                loading = false;
                // On success hasMore is recomputed first: a full page of 20 keeps it true, while 7
                // rows or a null list ends paging for good.
                if (result.httpRequestSuccess()) {
                    // 不满一页说明没有更多了
                    hasMore = result.data != null && result.data.size() >= PAGE_SIZE;
                    if (result.data != null) {
                        newsList.addAll(result.data);
                        adapter.notifyDataSetChanged();
                    }
                    // nextPage advances only on a successful response, even when data is null. A
                    // rejected or failed page keeps the same number and is requested again on the
                    // next scroll to the bottom.
                    nextPage++;
                } else {
                    result.toastDetail();
                }
            }

            @Override
            public void onFailed() {
                loading = false;
                ToastUtils.showConnectError();
            }
        });
    }
}
