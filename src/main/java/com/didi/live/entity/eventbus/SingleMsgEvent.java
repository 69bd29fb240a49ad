/*
 * Event wrapping one SingleBaseMessage; the setter can replace the message, so anyone holding the
 * event sees the replacement.
 */
package com.didi.live.entity.eventbus;

import com.didi.live.entity.im.chat.core.base.SingleBaseMessage;

/**
 * 消息收发通知
 */
public class SingleMsgEvent {
    private SingleBaseMessage message;

    public SingleMsgEvent(SingleBaseMessage message) {
        this.message = message;
    }

    public SingleBaseMessage getMessage() {
        return message;
    }

    public void setMessage(SingleBaseMessage message) {
        this.message = message;
    }
}
