/*
 * Holds the sender fields shared by room content messages and fills them from the inherited json
 * or from a builder, without calling the parent's version of either step. The builder is abstract
 * and sets no message type, which leaves that to concrete subclass builders.
 */
package com.didi.live.entity.im.chat.core.room;

import com.didi.live.entity.im.chat.core.base.MessageConstants;
import com.didi.live.entity.im.chat.core.base.RoomUIBaseMessage;

/**
 * 直播间内容消息(文字、表情、图片、红包)的基类: 发送者的昵称、头像和性别。
 */
public abstract class RoomContentBaseMessage extends RoomUIBaseMessage {
    private String face;
    private String nickname;
    private int sex;

    public RoomContentBaseMessage() {
        super();
    }

    public RoomContentBaseMessage(BaseBuilder builder) {
        super(builder);
    }

    @Override
    protected void updateValueFromJson() {
        face = json.optString(MessageConstants.FACE, null);
        nickname = json.optString(MessageConstants.NICKNAME, null);
        // Missing FACE or NICKNAME keys give null, and a missing SEX gives 0.
        sex = json.optInt(MessageConstants.SEX);
    }

    @Override
    protected void initFromBuilder(BaseBuilder baseBuilder) {
        // The cast accepts any builder that extends RoomContentBaseMessageBuilder.
        RoomContentBaseMessageBuilder builder = (RoomContentBaseMessageBuilder) baseBuilder;
        face = builder.face;
        nickname = builder.nickname;
        sex = builder.sex;
    }

    public static abstract class RoomContentBaseMessageBuilder extends RoomBaseMessageBuilder {
        private String face;
        private String nickname;
        private int sex;

        /**
         * The setters return RoomContentBaseMessageBuilder, so after one of them a chain can reach
         * only setters declared here or in a parent class.
         */
        public RoomContentBaseMessageBuilder face(String face) {
            this.face = face;
            return this;
        }

        public RoomContentBaseMessageBuilder nickname(String nickname) {
            this.nickname = nickname;
            return this;
        }

        public RoomContentBaseMessageBuilder sex(int sex) {
            this.sex = sex;
            return this;
        }
    }
}
