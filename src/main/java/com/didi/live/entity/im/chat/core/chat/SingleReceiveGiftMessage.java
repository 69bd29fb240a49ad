/*
 * Marks a gift message as received: it adds no fields to SingleGiftMessage, and its builder only
 * presets the message type to MSG_TYPE_RECEIVE_GIFT.
 */
package com.didi.live.entity.im.chat.core.chat;

/**
 * 收到礼物的消息
 */
public class SingleReceiveGiftMessage extends SingleGiftMessage {

    public SingleReceiveGiftMessage() {
        super();
    }

    public SingleReceiveGiftMessage(BaseBuilder builder) {
        super(builder);
    }

    public static class SingleReceiveGiftMessageBuilder extends SingleGiftMessageBuilder {

        public SingleReceiveGiftMessageBuilder() {
            msgType(MSG_TYPE_RECEIVE_GIFT);
        }
    }
}
