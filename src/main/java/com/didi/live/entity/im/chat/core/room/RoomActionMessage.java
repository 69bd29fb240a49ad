/*
 * Keeps an action id and the uid it targets, filled either from the inherited json or from its
 * builder, whose constructor presets MSG_TYPE_ACTION. updateValueFromJson and initFromBuilder set
 * only these two fields and do not call the parent's versions.
 */
package com.didi.live.entity.im.chat.core.room;

import com.didi.live.entity.im.chat.core.base.MessageConstants;
import com.didi.live.entity.im.chat.core.base.RoomUIBaseMessage;

/**
 * 直播间动作消息: actionId 是动作, toUid 是动作的对象。
 */
public class RoomActionMessage extends RoomUIBaseMessage {
    private int actionId;
    private String toUid;

    public RoomActionMessage() {
        super();
    }

    public RoomActionMessage(BaseBuilder builder) {
        super(builder);
    }

    @Override
    protected void updateValueFromJson() {
        // A missing ACTION_ID reads as 0 and a missing TO_UID as null, the same as an unset
        // builder field.
        actionId = json.optInt(MessageConstants.ACTION_ID);
        toUid = json.optString(MessageConstants.TO_UID, null);
    }

    @Override
    protected void initFromBuilder(BaseBuilder baseBuilder) {
        RoomActionMessageBuilder builder = (RoomActionMessageBuilder) baseBuilder;
        actionId = builder.actionId;
        toUid = builder.toUid;
    }

    public static class RoomActionMessageBuilder extends RoomBaseMessageBuilder {
        private int actionId;
        private String toUid;

        public RoomActionMessageBuilder() {
            msgType(MSG_TYPE_ACTION);
        }

        public RoomActionMessageBuilder actionId(int actionId) {
            this.actionId = actionId;
            return this;
        }

        public RoomActionMessageBuilder toUid(String toUid) {
            this.toUid = toUid;
            return this;
        }
    }
}
