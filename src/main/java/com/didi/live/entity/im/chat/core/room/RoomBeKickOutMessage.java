/*
 * A room message announcing a kicked-out user, whose nickname comes either from incoming JSON or
 * from its builder.
 */
package com.didi.live.entity.im.chat.core.room;

import com.didi.live.entity.im.chat.core.base.MessageConstants;
import com.didi.live.entity.im.chat.core.base.RoomUIBaseMessage;

/**
 * 有人被踢出直播间; fromUid 和 nickname 是被踢出的人。
 */
public class RoomBeKickOutMessage extends RoomUIBaseMessage {
    private String nickname;

    public RoomBeKickOutMessage() {
        super();
    }

    public RoomBeKickOutMessage(BaseBuilder builder) {
        super(builder);
    }

    @Override
    protected void updateValueFromJson() {
        // optString with a null default leaves nickname null when the JSON has no nickname field.
        nickname = json.optString(MessageConstants.NICKNAME, null);
    }

    @Override
    protected void initFromBuilder(BaseBuilder baseBuilder) {
        // A builder of any other type throws ClassCastException here.
        nickname = ((RoomBeKickOutMessageBuilder) baseBuilder).nickname;
    }

    public static class RoomBeKickOutMessageBuilder extends RoomBaseMessageBuilder {
        private String nickname;

        public RoomBeKickOutMessageBuilder() {
            // The constructor fixes the message type, so callers never set it.
            msgType(MSG_TYPE_BE_KICK_OUT_MESSAGE);
        }

        public RoomBeKickOutMessageBuilder nickname(String nickname) {
            this.nickname = nickname;
            return this;
        }
    }
}
