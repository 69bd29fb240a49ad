/*
 * Wraps a room chat message as a record tagged with the zId string, built from a ready message or
 * from a builder.
 */
package com.didi.live.entity.im.chat;

import com.didi.live.entity.im.chat.core.base.BaseMessage;

public class RoomMessageRecord extends BaseMessageRecord {
    private String zId;

    public RoomMessageRecord(String zId, BaseMessage message) {
        super(message);
        this.zId = zId;
    }

    public RoomMessageRecord(String zId, BaseMessage.BaseBuilder builder) {
        // The builder passes through the helper's reflective build, which can return null, so the
        // superclass may receive null.
        super(RoomUIMessageBuildHelper.<BaseMessage>build(builder));
        this.zId = zId;
    }

    public RoomMessageRecord() {
        super();
    }
}
