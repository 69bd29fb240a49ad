/*
 * Gift request message: reuses every field and the JSON layout of SingleGiftMessage, and differs
 * only in the message type set in its builder's constructor.
 */
package com.didi.live.entity.im.chat.core.chat;

/**
 * 向对方索要礼物的消息
 */
public class SingleAskForGiftMessage extends SingleGiftMessage {

    public SingleAskForGiftMessage() {
        super();
    }

    public SingleAskForGiftMessage(BaseBuilder builder) {
        super(builder);
    }

    public static class SingleAskForGiftMessageBuilder extends SingleGiftMessageBuilder {

        public SingleAskForGiftMessageBuilder() {
            msgType(MSG_TYPE_ASK_FOR_GIFT);
        }
    }
}
