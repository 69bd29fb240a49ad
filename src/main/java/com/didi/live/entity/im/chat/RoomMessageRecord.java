package com.didi.live.entity.im.chat;

import com.didi.live.entity.im.chat.core.base.BaseMessage;

public class RoomMessageRecord extends BaseMessageRecord {
    private String zId;

    public RoomMessageRecord(String zId, BaseMessage message) {
        super(message);
        this.zId = zId;
    }

    /**
     * The builder is ignored here, so the base record is built by its no-argument constructor and
     * only zId is set.
     */
    public RoomMessageRecord(String zId, BaseMessage.BaseBuilder builder) {
        this.zId = zId;
    }

    public RoomMessageRecord() {
        super();
    }
}
