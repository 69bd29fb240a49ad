package com.didi.live.entity.im.chat.core.room;

import com.didi.live.entity.im.chat.core.base.RoomUIBaseMessage;

/**
 * 直播间安全提示。
 * No builder of this type exists, so it carries only the base fields (msgid, fromUid, msgTime).
 */
public class RoomUiSecureTipsMessage extends RoomUIBaseMessage {

    public RoomUiSecureTipsMessage() {
        super();
    }

    /**
     * Any BaseBuilder is accepted, because initFromBuilder below casts nothing and reads no
     * builder field.
     */
    public RoomUiSecureTipsMessage(BaseBuilder builder) {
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
