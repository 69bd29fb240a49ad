/*
 * Pages locally stored system notifications into a pull-to-refresh list. Each load asks
 * NotifyMsgDao for up to PAGE_SIZE entries before oldestTime, wraps each one as a NotifyMessage
 * and adds them to the adapter, moving oldestTime along the page. The first load runs at start,
 * and later ones run on each completed pull.
 */
package com.didi.live.ui.activity;

import com.didi.live.R;
import com.didi.live.base.BaseActivity;
import com.didi.live.dao.NotifyMsgDao;
import com.didi.live.entity.im.chat.core.notify.NotifyMessage;
import com.didi.live.entity.im.msgpush.YzNotifyMsg;
import com.didi.live.ui.adapter.NotifyMessageAdapter;
import com.didi.live.ui.view.scrolltorefresh.ScrollToRefreshListView;
import com.didi.live.util.RecentChatManager;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

import java.util.ArrayList;
import java.util.List;

/**
 * 系统通知：本地保存的通知，新的在下面，滑到顶部加载更早的
 */
@EActivity(R.layout.activity_yz_notification)
public class YzNotificationActivity extends BaseActivity {

    private static final int PAGE_SIZE = 20;

    @ViewById(R.id.lv_yz_notification)
    ScrollToRefreshListView listView;

    private NotifyMessageAdapter adapter;
    /**
     * 已读出的最早一条的时间
     */
    private long oldestTime = Long.MAX_VALUE;

    @AfterViews
    void afterViews() {
        adapter = new NotifyMessageAdapter(this);
        listView.setAdapter(adapter);
        listView.setOnRefreshCompleteListener(new ScrollToRefreshListView.RefreshCompleteListener() {
            @Override
            public void onRefreshComplete() {
                loadNotifies();
            }
        });
        loadNotifies();
        RecentChatManager.getInstance().clearUnread(20, null);
    }

    private void loadNotifies() {
        boolean firstPage = oldestTime == Long.MAX_VALUE;
        List<YzNotifyMsg.PushInfoEntity> page = NotifyMsgDao.getInstance().loadNotifies(oldestTime, PAGE_SIZE);
        List<NotifyMessage> notifies = new ArrayList<>();
        for (YzNotifyMsg.PushInfoEntity info : page) {
            notifies.add(NotifyMessage.create(info));
            // Overwritten for each entry, so after the loop it holds the last entry's topTime; an
            // empty page leaves it unchanged.
            oldestTime = info.topTime;
        }
        adapter.addMessages(notifies);
        adapter.notifyDataSetChanged();
        // 第一页停在最新一条，之后停在加载前的第一条
        listView.setSelection(firstPage ? adapter.getCount() - 1 : page.size());
        listView.onRefreshComplete();
    }
}
