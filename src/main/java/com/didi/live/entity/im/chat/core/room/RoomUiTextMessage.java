/*
 * Room text message with its body and an optional addressee, layered on RoomContentBaseMessage.
 * Each hook runs the parent step first. It then fills msg, toUid and toNickname from JSON or from
 * a RoomTextMessageBuilder, whose constructor sets MSG_TYPE_TEXT.
 */
package com.didi.live.entity.im.chat.core.room;

import com.didi.live.entity.im.chat.core.base.MessageConstants;

/**
 * 直播间文字消息; toUid/toNickname name the user it is addressed to, if any.
 */
public class RoomUiTextMessage extends RoomContentBaseMessage {
    private String msg;
    private String toUid;
    private String toNickname;

    public RoomUiTextMessage() {
        super();
    }

    public RoomUiTextMessage(BaseBuilder builder) {
        super(builder);
    }

    @Override
    protected void updateValueFromJson() {
        super.updateValueFromJson();
        msg = json.optString(MessageConstants.MSG, null);
        toUid = json.optString(MessageConstants.TO_UID, null);
        // Unlike the other keys, this one is the string literal "toNickname", not a
        // MessageConstants entry; an absent key leaves toNickname null.
        toNickname = json.optString("toNickname", null);
    }

    @Override
    protected void initFromBuilder(BaseBuilder baseBuilder) {
        super.initFromBuilder(baseBuilder);
        // A builder of any type other than RoomTextMessageBuilder fails this cast.
        RoomTextMessageBuilder builder = (RoomTextMessageBuilder) baseBuilder;
        msg = builder.msg;
        toUid = builder.toUid;
        toNickname = builder.toNickname;
    }

    public static class RoomTextMessageBuilder extends RoomContentBaseMessageBuilder {
        private String msg;
        private String toUid;
        private String toNickname;

        public RoomTextMessageBuilder() {
            msgType(MSG_TYPE_TEXT);
        }

        public RoomTextMessageBuilder msg(String msg) {
            this.msg = msg;
            return this;
        }

        public RoomTextMessageBuilder toUid(String toUid) {
            this.toUid = toUid;
            return this;
        }

        public RoomTextMessageBuilder toNickname(String toNickname) {
            this.toNickname = toNickname;
            return this;
        }
    }
}
