/*
 * Adds no fields to SingleGiftMessage; its builder only presets the message type to
 * MSG_TYPE_SEND_GIFT, which is what separates it from the received-gift class.
 */
package com.didi.live.entity.im.chat.core.chat;

/**
 * 送礼消息(我送出的或对方送我的)
 */
public class SingleSendGiftMessage extends SingleGiftMessage {

    public SingleSendGiftMessage() {
        super();
    }

    public SingleSendGiftMessage(BaseBuilder builder) {
        super(builder);
    }

    public static class SingleSendGiftMessageBuilder extends SingleGiftMessageBuilder {

        public SingleSendGiftMessageBuilder() {
            msgType(MSG_TYPE_SEND_GIFT);
        }
    }
}
