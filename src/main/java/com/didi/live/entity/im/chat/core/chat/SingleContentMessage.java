/*
 * Shared base for one-to-one content messages: it serialises the receiver uid, content and
 * nickname. The picture and expression subclasses extend the same JSONObject and the same read and
 * builder steps, calling the super method first.
 */
package com.didi.live.entity.im.chat.core.chat;

import com.didi.live.entity.im.chat.core.base.MessageConstants;
import com.didi.live.entity.im.chat.core.base.SingleBaseMessage;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 单聊内容消息(文字、图片、语音、表情、点赞)的基类: 接收者 uid、内容和昵称。
 * Fields have no initializers: the base constructor fills them before field initializers would run.
 */
public abstract class SingleContentMessage extends SingleBaseMessage {
    private String touid;
    private String content;
    private String nickname;

    public SingleContentMessage() {
        super();
    }

    public SingleContentMessage(BaseBuilder builder) {
        super(builder);
    }

    @Override
    protected JSONObject buildJson() throws JSONException {
        // Subclasses add their keys to the object returned here, so their key names must differ
        // from TO_UID, CONTENT and NICKNAME or they overwrite these values.
        JSONObject object = new JSONObject();
        object.put(MessageConstants.TO_UID, touid);
        object.put(MessageConstants.CONTENT, content);
        object.put(MessageConstants.NICKNAME, nickname);
        return object;
    }

    @Override
    protected void updateValueFromJson() {
        // A missing key yields null through the fallback. This matches buildJson, which omits null
        // values because put removes the key.
        touid = json.optString(MessageConstants.TO_UID, null);
        content = json.optString(MessageConstants.CONTENT, null);
        nickname = json.optString(MessageConstants.NICKNAME, null);
    }

    @Override
    protected void initFromBuilder(BaseBuilder baseBuilder) {
        SingleContentMessageBuilder builder = (SingleContentMessageBuilder) baseBuilder;
        touid = builder.touid;
        content = builder.content;
        nickname = builder.nickname;
    }

    public String getTouid() {
        return touid;
    }

    public String getContent() {
        return content;
    }

    /**
     * Abstract and without a constructor, so it sets no message type; each concrete builder does
     * that. The setters return this base type, so chain subclass setters before touid, content or
     * nickname.
     */
    public static abstract class SingleContentMessageBuilder extends BaseBuilder {
        private String touid;
        private String content;
        private String nickname;

        public SingleContentMessageBuilder touid(String touid) {
            this.touid = touid;
            return this;
        }

        public SingleContentMessageBuilder content(String content) {
            this.content = content;
            return this;
        }

        public SingleContentMessageBuilder nickname(String nickname) {
            this.nickname = nickname;
            return this;
        }
    }
}
