/*
 * Base for room invitation messages, holding the receiver uid, text, room id, name and icon.
 * initFromBuilder copies a builder's values in, buildJson writes them under MessageConstants keys,
 * and updateValueFromJson reads them back with the same keys. Subclasses such as
 * SingleInviteJoinZhaiMessage add no fields and only pick the message type in their builders.
 */
package com.didi.live.entity.im.chat.core.chat;

import com.didi.live.entity.im.chat.core.base.MessageConstants;
import com.didi.live.entity.im.chat.core.base.SingleBaseMessage;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 邀请进入/加入房间的消息的基类: 房间 id、房间名和房间头像。
 */
public abstract class SingleInviteToRoomMessage extends SingleBaseMessage {
    private String toUid;
    private String content;
    /**
     * barId is the room id as an int; a missing BAR_ID in json reads back as 0 through optInt.
     */
    private int barId;
    private String name;
    private String icon;

    public SingleInviteToRoomMessage() {
        super();
    }

    public SingleInviteToRoomMessage(BaseBuilder builder) {
        super(builder);
    }

    @Override
    protected JSONObject buildJson() throws JSONException {
        // Null strings are dropped from the object, since put with null removes the key. Reading
        // then restores them as null.
        JSONObject object = new JSONObject();
        object.put(MessageConstants.TO_UID, toUid);
        object.put(MessageConstants.CONTENT, content);
        object.put(MessageConstants.BAR_ID, barId);
        object.put(MessageConstants.NAME, name);
        object.put(MessageConstants.ICON, icon);
        return object;
    }

    @Override
    protected void updateValueFromJson() {
        toUid = json.optString(MessageConstants.TO_UID, null);
        content = json.optString(MessageConstants.CONTENT, null);
        barId = json.optInt(MessageConstants.BAR_ID);
        name = json.optString(MessageConstants.NAME, null);
        icon = json.optString(MessageConstants.ICON, null);
    }

    @Override
    protected void initFromBuilder(BaseBuilder baseBuilder) {
        // Any builder that is not a SingleInviteToRoomMessageBuilder subclass throws
        // ClassCastException here.
        SingleInviteToRoomMessageBuilder builder = (SingleInviteToRoomMessageBuilder) baseBuilder;
        toUid = builder.toUid;
        content = builder.content;
        barId = builder.barId;
        name = builder.name;
        icon = builder.icon;
    }

    public String getToUid() {
        return toUid;
    }

    public String getContent() {
        return content;
    }

    public int getBarId() {
        return barId;
    }

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }

    /**
     * Sets no message type itself; each subclass builder's constructor does that. The setters
     * return this base type, and the subclass builders add no setters of their own.
     */
    public static abstract class SingleInviteToRoomMessageBuilder extends BaseBuilder {
        private String toUid;
        private String content;
        private int barId;
        private String name;
        private String icon;

        public SingleInviteToRoomMessageBuilder toUid(String toUid) {
            this.toUid = toUid;
            return this;
        }

        public SingleInviteToRoomMessageBuilder content(String content) {
            this.content = content;
            return this;
        }

        public SingleInviteToRoomMessageBuilder barId(int barId) {
            this.barId = barId;
            return this;
        }

        public SingleInviteToRoomMessageBuilder name(String name) {
            this.name = name;
            return this;
        }

        public SingleInviteToRoomMessageBuilder icon(String icon) {
            this.icon = icon;
            return this;
        }
    }
}
