package com.didi.live.entity.im.chat.core.room;

import com.didi.live.entity.im.chat.core.base.RoomUIBaseMessage;

/**
 * 抢到了新人红包。
 * No builder of this type exists, so it carries only the base fields (msgid, fromUid, msgTime).
 */
public class RoomGrabbedNewerHongBaoMessage extends RoomUIBaseMessage {

    public RoomGrabbedNewerHongBaoMessage() {
        super();
    }

    /**
     * Any BaseBuilder works here, since initFromBuilder below performs no cast and reads nothing
     * from it.
     */
    public RoomGrabbedNewerHongBaoMessage(BaseBuilder builder) {
        super(builder);
    }

    @Override
    protected void updateValueFromJson() {
        // nothing beyond the base fields
    }

    @Override
    protected void initFromBuilder(BaseBuilder builder) {
        // nothing beyond the base fields
    }
}
