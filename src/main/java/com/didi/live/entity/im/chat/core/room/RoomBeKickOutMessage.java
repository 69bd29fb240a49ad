package com.didi.live.entity.im.chat.core.room;

import com.didi.live.entity.im.chat.core.base.RoomUIBaseMessage;

/**
 * 有人被踢出直播间; fromUid 是被踢出的人。
 * No builder of this type exists, so it carries only the base fields (msgid, fromUid, msgTime).
 */
public class RoomBeKickOutMessage extends RoomUIBaseMessage {

    public RoomBeKickOutMessage() {
        super();
    }

    /**
     * Any BaseBuilder is accepted, because initFromBuilder below casts nothing and reads no
     * builder fields.
     */
    public RoomBeKickOutMessage(BaseBuilder builder) {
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
