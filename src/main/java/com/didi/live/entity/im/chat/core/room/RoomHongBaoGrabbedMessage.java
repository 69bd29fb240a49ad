/*
 * Grab notice for one's own red packet that adds no fields, so parsing and builder setup are
 * wholly inherited; its builder only fixes the message type.
 */
package com.didi.live.entity.im.chat.core.room;

/**
 * 自己发的红包被别人抢到了。
 */
public class RoomHongBaoGrabbedMessage extends RoomGrabHongBaoBaseMessage {

    public RoomHongBaoGrabbedMessage() {
        super();
    }

    public RoomHongBaoGrabbedMessage(BaseBuilder builder) {
        super(builder);
    }

    public static class RoomHongBaoGrabbedMessageBuilder extends RoomGrabHongBaoBaseMessageBuilder {

        public RoomHongBaoGrabbedMessageBuilder() {
            msgType(MSG_TYPE_HONG_BAO_GRABBED);
        }
    }
}
