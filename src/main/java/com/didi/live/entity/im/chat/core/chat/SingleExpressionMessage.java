/*
 * Expression message: adds an emoji key to the content message's JSON, read and builder steps.
 * Each step runs the parent's version first, so the shared fields are filled too.
 */
package com.didi.live.entity.im.chat.core.chat;

import com.didi.live.entity.im.chat.core.base.MessageConstants;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 单聊表情消息; emoji 是表情的 key。
 */
public class SingleExpressionMessage extends SingleContentMessage {
    private String emoji;

    public SingleExpressionMessage() {
        super();
    }

    public SingleExpressionMessage(BaseBuilder builder) {
        super(builder);
    }

    @Override
    protected JSONObject buildJson() throws JSONException {
        JSONObject object = super.buildJson();
        object.put(MessageConstants.EMOJI, emoji);
        return object;
    }

    @Override
    protected void updateValueFromJson() {
        super.updateValueFromJson();
        emoji = json.optString(MessageConstants.EMOJI, null);
    }

    @Override
    protected void initFromBuilder(BaseBuilder baseBuilder) {
        // The cast requires a SingleExpressionMessageBuilder. The parent's own cast to
        // SingleContentMessageBuilder also succeeds, because this builder extends it.
        super.initFromBuilder(baseBuilder);
        emoji = ((SingleExpressionMessageBuilder) baseBuilder).emoji;
    }

    public String getEmojiKey() {
        return emoji;
    }

    public static class SingleExpressionMessageBuilder extends SingleContentMessageBuilder {
        private String emoji;

        public SingleExpressionMessageBuilder() {
            msgType(MSG_TYPE_EXPRESSION);
        }

        /**
         * Returns the subclass type, so call it before content() or nickname(); their return type
         * has no emoji().
         */
        public SingleExpressionMessageBuilder emoji(String emoji) {
            this.emoji = emoji;
            return this;
        }
    }
}
