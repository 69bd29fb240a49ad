/*
 * Pages locally stored official push messages into a pull-to-refresh list. Each load asks GfMsgDao
 * for up to PAGE_SIZE messages older than the oldest one held, appends them to messages and hands
 * the whole list to the adapter. The first load runs at start, and later loads run each time the
 * list's refresh completes.
 */
package com.didi.live.ui.activity;

import com.didi.live.R;
import com.didi.live.base.BaseActivity;
import com.didi.live.dao.GfMsgDao;
import com.didi.live.entity.im.msgpush.YzGfMsg;
import com.didi.live.ui.adapter.PushMessageAdapter;
import com.didi.live.ui.view.scrolltorefresh.ScrollToRefreshListView;
import com.didi.live.util.RecentChatManager;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

import java.util.ArrayList;
import java.util.List;

/**
 * 官方消息：本地保存的官方推送，新的在下面，滑到顶部加载更早的
 */
@EActivity(R.layout.activity_yz_gf)
public class YzGfActivity extends BaseActivity {

    private static final int PAGE_SIZE = 20;

    @ViewById(R.id.lv_yz_gf)
    ScrollToRefreshListView listView;

    private PushMessageAdapter adapter;
    /**
     * 已读出的消息，新的在前
     */
    private List<YzGfMsg.PushInfoEntity> messages = new ArrayList<>();

    @AfterViews
    void afterViews() {
        adapter = new PushMessageAdapter(this);
        listView.setAdapter(adapter);
        listView.setOnRefreshCompleteListener(new ScrollToRefreshListView.RefreshCompleteListener() {
            @Override
            public void onRefreshComplete() {
                loadMessages();
            }
        });
        loadMessages();
        RecentChatManager.getInstance().clearUnread(14, null);
    }

    private void loadMessages() {
        boolean firstPage = messages.isEmpty();
        // messages is newest first, so its last element is the oldest; Long.MAX_VALUE on the first
        // page lets every stored message qualify.
        long beforeTime = firstPage ? Long.MAX_VALUE : messages.get(messages.size() - 1).MsgTime;
        List<YzGfMsg.PushInfoEntity> page = GfMsgDao.getInstance().loadMessages(beforeTime, PAGE_SIZE);
        messages.addAll(page);
        adapter.setPushInfos(messages);
        adapter.notifyDataSetChanged();
        // 第一页停在最新一条，之后停在加载前的第一条
        listView.setSelection(firstPage ? adapter.getCount() - 1 : page.size());
        // Ends the refresh state even when the page came back empty.
        listView.onRefreshComplete();
    }
}
