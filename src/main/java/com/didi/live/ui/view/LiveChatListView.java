/*
 * A ListView set up for chat, with no dividers, no scroll bar and a transparent selector.
 * scrollToBottom jumps or glides to the newest row.
 */
package com.didi.live.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 直播间聊天列表，新消息到来时滚到最后一条
 */
public class LiveChatListView extends ListView {

    public LiveChatListView(Context context) {
        super(context);
        init();
    }

    public LiveChatListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setDivider(null);
        setVerticalScrollBarEnabled(false);
        setSelector(android.R.color.transparent);
    }

    /**
     * @param smooth true 平滑滚动，false 直接跳到最后一条
     */
    public void scrollToBottom(boolean smooth) {
        // With no adapter or no rows there is nothing to scroll to, and count minus one would be
        // negative.
        if (getAdapter() == null || getAdapter().getCount() == 0) {
            return;
        }
        // With 10 rows the target is position 9.
        int last = getAdapter().getCount() - 1;
        if (smooth) {
            smoothScrollToPosition(last);
        } else {
            setSelection(last);
        }
    }
}
