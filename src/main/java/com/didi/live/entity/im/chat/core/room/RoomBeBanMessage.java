/*
 * Keeps the banned user's nickname and a time, filled from the inherited json or from its builder,
 * whose constructor presets MSG_TYPE_BE_BAN_MESSAGE; neither path calls the parent's version.
 */
package com.didi.live.entity.im.chat.core.room;

import com.didi.live.entity.im.chat.core.base.MessageConstants;
import com.didi.live.entity.im.chat.core.base.RoomUIBaseMessage;

/**
 * 有人被禁言: nickname 是被禁言的人, time 是禁言结束的时间。
 */
public class RoomBeBanMessage extends RoomUIBaseMessage {
    private String nickname;
    private long time;

    public RoomBeBanMessage() {
        super();
    }

    public RoomBeBanMessage(BaseBuilder builder) {
        super(builder);
    }

    @Override
    protected void updateValueFromJson() {
        nickname = json.optString(MessageConstants.NICKNAME, null);
        // Read under the literal key "time"; when the key is absent, optLong gives 0, the same as
        // an unset builder.
        time = json.optLong("time");
    }

    @Override
    protected void initFromBuilder(BaseBuilder baseBuilder) {
        // Needs a RoomBeBanMessageBuilder; any other builder type throws ClassCastException.
        RoomBeBanMessageBuilder builder = (RoomBeBanMessageBuilder) baseBuilder;
        nickname = builder.nickname;
        time = builder.time;
    }

    public static class RoomBeBanMessageBuilder extends RoomBaseMessageBuilder {
        private String nickname;
        private long time;

        public RoomBeBanMessageBuilder() {
            msgType(MSG_TYPE_BE_BAN_MESSAGE);
        }

        public RoomBeBanMessageBuilder nickname(String nickname) {
            this.nickname = nickname;
            return this;
        }

        public RoomBeBanMessageBuilder time(long time) {
            this.time = time;
            return this;
        }
    }
}
