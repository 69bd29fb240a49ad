/*
 * Carries one content string for a tip message. buildJson writes it under CONTENT in a fresh
 * object, updateValueFromJson reads it back, and initFromBuilder copies it from the builder, whose
 * constructor presets MSG_TYPE_SECURE_TIPS.
 */
package com.didi.live.entity.im.chat.core.chat;

import com.didi.live.entity.im.chat.core.base.MessageConstants;
import com.didi.live.entity.im.chat.core.base.SingleBaseMessage;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 本地的安全提示, only shown in the chat list.
 */
public class SingleSecureTipsMessage extends SingleBaseMessage {
    private String content;

    public SingleSecureTipsMessage() {
        super();
    }

    public SingleSecureTipsMessage(BaseBuilder builder) {
        super(builder);
    }

    @Override
    protected JSONObject buildJson() throws JSONException {
        JSONObject object = new JSONObject();
        object.put(MessageConstants.CONTENT, content);
        return object;
    }

    @Override
    protected void updateValueFromJson() {
        // A missing CONTENT key gives null, so getContent can return null and callers must allow
        // for it.
        content = json.optString(MessageConstants.CONTENT, null);
    }

    @Override
    protected void initFromBuilder(BaseBuilder baseBuilder) {
        // Casts without checking; a builder of another type throws ClassCastException.
        content = ((SingleSecureTipsMessageBuilder) baseBuilder).content;
    }

    public String getContent() {
        return content;
    }

    public static class SingleSecureTipsMessageBuilder extends BaseBuilder {
        private String content;

        public SingleSecureTipsMessageBuilder() {
            msgType(MSG_TYPE_SECURE_TIPS);
        }

        public SingleSecureTipsMessageBuilder content(String content) {
            this.content = content;
            return this;
        }
    }
}
