/*
 * Chat notice that a user was blocked or unblocked. Its fields move three ways under the same
 * MessageConstants keys: initFromBuilder copies them from a builder, buildJson writes them to a
 * JSONObject, and updateValueFromJson reads them back from the message's json.
 */
package com.didi.live.entity.im.chat.core.chat;

import com.didi.live.entity.im.chat.core.base.MessageConstants;
import com.didi.live.entity.im.chat.core.base.SingleBaseMessage;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 拉黑/取消拉黑的提示. type 0 = 已拉黑, other values = 已取消拉黑.
 */
public class SingleBlackListNotifyMessage extends SingleBaseMessage {
    /**
     * isFriend is an int flag, not a boolean, and it is only copied and serialised here.
     */
    private int isFriend;
    private String title;
    private int type;
    private String content;
    private String nickname;

    public SingleBlackListNotifyMessage() {
        super();
    }

    public SingleBlackListNotifyMessage(BaseBuilder builder) {
        super(builder);
    }

    @Override
    protected JSONObject buildJson() throws JSONException {
        // A null title, content or nickname is left out of the object, because JSONObject.put with
        // a null value removes the key instead of storing it.
        JSONObject object = new JSONObject();
        object.put(MessageConstants.IS_FRIEND, isFriend);
        object.put(MessageConstants.TITLE, title);
        object.put(MessageConstants.TYPE, type);
        object.put(MessageConstants.CONTENT, content);
        object.put(MessageConstants.NICKNAME, nickname);
        return object;
    }

    @Override
    protected void updateValueFromJson() {
        isFriend = json.optInt(MessageConstants.IS_FRIEND);
        title = json.optString(MessageConstants.TITLE, null);
        // optInt gives 0 for a missing or non-numeric type, so such a record reads as the blocked
        // case (type 0).
        type = json.optInt(MessageConstants.TYPE);
        content = json.optString(MessageConstants.CONTENT, null);
        nickname = json.optString(MessageConstants.NICKNAME, null);
    }

    @Override
    protected void initFromBuilder(BaseBuilder baseBuilder) {
        // The cast requires a SingleBlackListNotifyMessageBuilder; any other builder throws
        // ClassCastException.
        SingleBlackListNotifyMessageBuilder builder = (SingleBlackListNotifyMessageBuilder) baseBuilder;
        isFriend = builder.isFriend;
        title = builder.title;
        type = builder.type;
        content = builder.content;
        nickname = builder.nickname;
    }

    public int getType() {
        return type;
    }

    public String getContent() {
        return content;
    }

    public static class SingleBlackListNotifyMessageBuilder extends BaseBuilder {
        private int isFriend;
        private String title;
        private int type;
        private String content;
        private String nickname;

        public SingleBlackListNotifyMessageBuilder() {
            // Fixes the message type at construction, so every message from this builder is a
            // blacklist notice.
            msgType(MSG_TYPE_BLACK_LIST_NOTIFY);
        }

        public SingleBlackListNotifyMessageBuilder isFriend(int isFriend) {
            this.isFriend = isFriend;
            return this;
        }

        public SingleBlackListNotifyMessageBuilder title(String title) {
            this.title = title;
            return this;
        }

        public SingleBlackListNotifyMessageBuilder type(int type) {
            this.type = type;
            return this;
        }

        public SingleBlackListNotifyMessageBuilder content(String content) {
            this.content = content;
            return this;
        }

        public SingleBlackListNotifyMessageBuilder nickname(String nickname) {
            this.nickname = nickname;
            return this;
        }
    }
}
