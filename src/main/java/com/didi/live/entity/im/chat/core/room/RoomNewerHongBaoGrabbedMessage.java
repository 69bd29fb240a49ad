package com.didi.live.entity.im.chat.core.room;

import com.didi.live.entity.im.chat.core.base.RoomUIBaseMessage;

/**
 * 新人红包被抢到了。
 * No builder of this type exists, so it carries only the base fields (msgid, fromUid, msgTime).
 */
public class RoomNewerHongBaoGrabbedMessage extends RoomUIBaseMessage {

    public RoomNewerHongBaoGrabbedMessage() {
        super();
    }

    /**
     * Accepts any BaseBuilder, because initFromBuilder below neither casts the builder nor reads
     * from it.
     */
    public RoomNewerHongBaoGrabbedMessage(BaseBuilder builder) {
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
