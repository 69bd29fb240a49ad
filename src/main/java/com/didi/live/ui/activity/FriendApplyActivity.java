/*
 * Reads stored friend applications from FriendApplicationManager, with arguments 0 and MAX_COUNT,
 * and shows them through FriendNotifyAdapter. Opening the screen also clears an unread count in
 * RecentChatManager.
 */
package com.didi.live.ui.activity;

import android.widget.ListView;

import com.didi.live.R;
import com.didi.live.base.BaseActivity;
import com.didi.live.entity.yzcontacts.FriendApplication;
import com.didi.live.ui.adapter.FriendNotifyAdapter;
import com.didi.live.util.FriendApplicationManager;
import com.didi.live.util.RecentChatManager;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

import java.util.List;

/**
 * 好友申请列表：本地保存的好友申请（未处理的在前），可以接受别人的申请
 */
@EActivity(R.layout.activity_friend_apply)
public class FriendApplyActivity extends BaseActivity {

    /**
     * 一次读出的申请条数上限
     */
    private static final int MAX_COUNT = 200;

    @ViewById(R.id.lv_friend_apply)
    ListView listView;

    @AfterViews
    void afterViews() {
        // The list is read once, on the main thread; applications stored later do not appear until
        // the screen is reopened.
        List<FriendApplication> applications = FriendApplicationManager.getInstance().getFriendApplications(0, MAX_COUNT);
        listView.setAdapter(new FriendNotifyAdapter(applications));
        // 进入申请列表即清除消息页上好友申请的未读数
        RecentChatManager.getInstance().clearUnread(10, null);
    }
}
