/*
 * Adds an isFriend flag and a title to the content message, and carries them the same way through
 * three paths: buildJson writes them, updateValueFromJson reads them back, and initFromBuilder
 * copies them from the builder. Each path runs the parent's step first, so the parent fills its
 * own fields and this class only adds to that result.
 */
package com.didi.live.entity.im.chat.core.chat;

import com.didi.live.entity.im.chat.core.base.MessageConstants;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 收到点赞的提示; isFriend 是点赞者与自己是否为好友。
 */
public class SingleReceivePraiseMessage extends SingleContentMessage {
    private int isFriend;
    private String title;

    public SingleReceivePraiseMessage() {
        super();
    }

    public SingleReceivePraiseMessage(BaseBuilder builder) {
        super(builder);
    }

    @Override
    protected JSONObject buildJson() throws JSONException {
        JSONObject object = super.buildJson();
        object.put(MessageConstants.IS_FRIEND, isFriend);
        object.put(MessageConstants.TITLE, title);
        return object;
    }

    @Override
    protected void updateValueFromJson() {
        super.updateValueFromJson();
        // A missing IS_FRIEND key reads as 0 and a missing TITLE as null, the same values an unset
        // builder field has.
        isFriend = json.optInt(MessageConstants.IS_FRIEND);
        title = json.optString(MessageConstants.TITLE, null);
    }

    @Override
    protected void initFromBuilder(BaseBuilder baseBuilder) {
        super.initFromBuilder(baseBuilder);
        // The cast needs a SingleReceivePraiseMessageBuilder; any other builder type throws
        // ClassCastException here.
        SingleReceivePraiseMessageBuilder builder = (SingleReceivePraiseMessageBuilder) baseBuilder;
        isFriend = builder.isFriend;
        title = builder.title;
    }

    public static class SingleReceivePraiseMessageBuilder extends SingleContentMessageBuilder {
        private int isFriend;
        private String title;

        public SingleReceivePraiseMessageBuilder() {
            msgType(MSG_TYPE_RECEIVE_PRAISE);
        }

        public SingleReceivePraiseMessageBuilder isFriend(int isFriend) {
            this.isFriend = isFriend;
            return this;
        }

        public SingleReceivePraiseMessageBuilder title(String title) {
            this.title = title;
            return this;
        }
    }
}
