/*
 * Display side of the chat list: takes the adapter, shows a loaded page of records and appends
 * single messages.
 */
package com.didi.live.mvp.view;

import com.didi.live.entity.im.chat.core.base.BaseMessage;
import com.didi.live.ui.adapter.SingleChatAdapter;

import java.util.List;

/**
 * 聊天界面可视列表的显示接口
 */
public interface ChatListView {

    void setAdapter(SingleChatAdapter adapter);

    /**
     * 显示聊天记录
     */
    void showRecords(List<BaseMessage> records);

    /**
     * 添加消息
     * @param message
     */
    void addMessage(BaseMessage message);
}
