/*
 * Grab result that adds the id of the grabbed red packet to the inherited grabber uid and
 * nickname. Both hooks run the parent's step first and then set bId. The builder fixes the message
 * type to MSG_TYPE_GRABBED_HONG_BAO when it is constructed.
 */
package com.didi.live.entity.im.chat.core.room;

import com.didi.live.entity.im.chat.core.base.MessageConstants;

/**
 * 抢到了红包; bId is the red packet that was grabbed.
 */
public class RoomGrabbedHongBaoMessage extends RoomGrabHongBaoBaseMessage {
    private String bId;

    public RoomGrabbedHongBaoMessage() {
        super();
    }

    public RoomGrabbedHongBaoMessage(BaseBuilder builder) {
        super(builder);
    }

    @Override
    protected void updateValueFromJson() {
        super.updateValueFromJson();
        // bId is a String here, and a missing key leaves it null.
        bId = json.optString(MessageConstants.B_ID, null);
    }

    @Override
    protected void initFromBuilder(BaseBuilder baseBuilder) {
        super.initFromBuilder(baseBuilder);
        bId = ((RoomGrabbedHongBaoMessageBuilder) baseBuilder).bId;
    }

    public static class RoomGrabbedHongBaoMessageBuilder extends RoomGrabHongBaoBaseMessageBuilder {
        private String bId;

        public RoomGrabbedHongBaoMessageBuilder() {
            msgType(MSG_TYPE_GRABBED_HONG_BAO);
        }

        public RoomGrabbedHongBaoMessageBuilder bId(String bId) {
            this.bId = bId;
            return this;
        }
    }
}
