/*
 * Keeps the in-memory message list for one chat and publishes changes through the inherited
 * MessageBusImpl: loaded pages under "get_message" and single added messages under "add_message".
 */
package com.didi.live.mvp.message.impl;

import com.didi.live.dao.MessageStore;
import com.didi.live.entity.im.chat.core.base.BaseMessage;
import com.didi.live.mvp.message.ChatRecordSource;
import com.didi.live.mvp.message.MessageBusImpl;

import java.util.ArrayList;
import java.util.List;

/**
 * 用于1对1消息的操作的实现类
 */
public class ChatMessageList extends MessageBusImpl implements ChatRecordSource {

    private String chatId;
    private MessageStore dataSource;
    private List<BaseMessage> messages;

    public ChatMessageList(String chatId) {
        this.chatId = chatId;
        dataSource = MessageStore.getInstance();
        messages = new ArrayList<>();
    }

    @Override
    public void loadRecords(String chatId) {
        // Pages through the store 30 at a time, using the count already held as the offset; e.g.
        // with 30 messages held, the next call starts at offset 30. Messages added through
        // addMessage also raise this count.
        List<BaseMessage> msgs = dataSource.loadMessages(chatId, messages.size(), 30);
        if (msgs != null) {
            // Inserted at the front, ahead of the messages already held.
            messages.addAll(0, msgs);
            post("get_message", msgs);
        }
    }

    @Override
    public void addMessage(BaseMessage message) {
        messages.add(message);
        post("add_message", message);
    }
}
