/*
 * Lists customer-service chat records, read on the main thread from FeedbackChatDao, and opens
 * scrolled to the last one.
 */
package com.didi.live.ui.activity;

import android.widget.ListView;

import com.didi.live.R;
import com.didi.live.base.BaseActivity;
import com.didi.live.dao.FeedbackChatDao;
import com.didi.live.ui.adapter.FeedbackChatAdapter;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * 在线客服聊天记录（从帮助页右上角进入）
 */
@EActivity(R.layout.activity_feedback_chat)
public class FeedbackChatActivity extends BaseActivity {

    @ViewById(R.id.lv_feedback_chat)
    ListView listView;

    @AfterViews
    void afterViews() {
        FeedbackChatAdapter adapter = new FeedbackChatAdapter(this, FeedbackChatDao.getInstance().loadRecords());
        listView.setAdapter(adapter);
        // Jumps to the final row so the end of the conversation is visible when the screen opens.
        listView.setSelection(adapter.getCount() - 1);
    }
}
