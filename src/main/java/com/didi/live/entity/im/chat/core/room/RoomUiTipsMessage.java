/*
 * Room tip message with a single msg, read from JSON or taken from a RoomUiTipsMessageBuilder that
 * sets MSG_TYPE_TIPS_MESSAGE; neither hook calls super.
 */
package com.didi.live.entity.im.chat.core.room;

import com.didi.live.entity.im.chat.core.base.MessageConstants;
import com.didi.live.entity.im.chat.core.base.RoomUIBaseMessage;

/**
 * 直播间提示; msg may carry highlight spans, so it is kept as a CharSequence.
 */
public class RoomUiTipsMessage extends RoomUIBaseMessage {
    private CharSequence msg;

    public RoomUiTipsMessage() {
        super();
    }

    public RoomUiTipsMessage(BaseBuilder builder) {
        super(builder);
    }

    @Override
    protected void updateValueFromJson() {
        // From JSON, msg is a plain String or null, so only the builder path can supply a styled
        // CharSequence.
        msg = json.optString(MessageConstants.MSG, null);
    }

    @Override
    protected void initFromBuilder(BaseBuilder baseBuilder) {
        msg = ((RoomUiTipsMessageBuilder) baseBuilder).msg;
    }

    public static class RoomUiTipsMessageBuilder extends RoomBaseMessageBuilder {
        private CharSequence msg;

        public RoomUiTipsMessageBuilder() {
            msgType(MSG_TYPE_TIPS_MESSAGE);
        }

        public RoomUiTipsMessageBuilder msg(CharSequence msg) {
            this.msg = msg;
            return this;
        }
    }
}
