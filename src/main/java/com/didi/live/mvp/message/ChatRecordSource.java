/*
 * Message source for one chat: loads stored records and appends new messages, and reports both
 * through MessageBus callbacks.
 */
package com.didi.live.mvp.message;

import com.didi.live.entity.im.chat.core.base.BaseMessage;

public interface ChatRecordSource extends MessageBus {

    /**
     * 查找聊天记录
     */
    void loadRecords(String chatId);

    /**
     * 添加消息
     * @param message
     */
    void addMessage(BaseMessage message);

}
