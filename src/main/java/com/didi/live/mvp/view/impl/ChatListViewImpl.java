/*
 * Drives a ScrollToRefreshListView through a SingleChatAdapter. Pages go in at the top while the
 * current rows stay in view, and single messages go at the bottom.
 */
package com.didi.live.mvp.view.impl;

import android.view.ViewTreeObserver;

import com.didi.live.entity.im.chat.core.base.BaseMessage;
import com.didi.live.mvp.view.ChatListView;
import com.didi.live.ui.adapter.SingleChatAdapter;
import com.didi.live.ui.view.scrolltorefresh.ScrollToRefreshListView;

import java.util.List;

public class ChatListViewImpl implements ChatListView {

    private ScrollToRefreshListView listView;
    private SingleChatAdapter adapter;

    public  ChatListViewImpl(ScrollToRefreshListView listView) {
        this.listView = listView;
    }

    @Override
    public void setAdapter(SingleChatAdapter adapter) {
        this.adapter = adapter;
        listView.setAdapter(adapter);
    }


    @Override
    public void showRecords(List<BaseMessage> records) {
        int index = listView.getFirstVisiblePosition();
        adapter.addMessagesFirst(records);
        listView.setAdapter(adapter);
        // Shifts the selection by the number of prepended rows so the row that was first visible
        // stays first; e.g. first visible 2 with 30 new records selects 32.
        listView.setSelection(index + records.size());
        listView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // Runs once: it removes itself before the first draw after the change, then
                // refreshes the adapter and ends the pull-to-refresh state.
                listView.getViewTreeObserver().removeOnPreDrawListener(this);
                adapter.notifyDataSetChanged();
                listView.onRefreshComplete();
                return true;
            }
        });
    }

    @Override
    public void addMessage(BaseMessage message) {
        adapter.addMessage(message);
        adapter.notifyDataSetChanged();
    }
}
