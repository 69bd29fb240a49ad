/*
 * Adds a family of type codes from 1 to 16 on top of BaseMessage and passes both constructors
 * straight through. It implements none of the three abstract hooks, so each concrete subclass must
 * supply buildJson, updateValueFromJson and initFromBuilder. Unlike the room family, a builder's
 * JSON string is kept and parsed.
 */
package com.didi.live.entity.im.chat.core.base;

public abstract class SingleBaseMessage extends BaseMessage {
    public final static int MSG_TYPE_TEXT = 1;
    public final static int MSG_TYPE_PICTURE = 2;
    public final static int MSG_TYPE_VOICE = 3;
    public final static int MSG_TYPE_EXPRESSION = 4;
    /**
     * Code 6 is listed before 5, and 9 before 7 and 8; only the values matter.
     */
    public final static int MSG_TYPE_ASK_FOR_GIFT = 6;
    public final static int MSG_TYPE_RECEIVE_GIFT = 5;
    public final static int MSG_TYPE_HONG_BAO = 9;
    public final static int MSG_TYPE_INVITE_COME_INTO_ZHAI_BAR = 7;
    public final static int MSG_TYPE_INVITE_JOIN_ZHAI_BAR = 8;
    public final static int MSG_TYPE_INVITE_JOIN_ZHAI = 10;
    public final static int MSG_TYPE_SEND_GIFT = 11;
    public final static int MSG_TYPE_FRIEND_RELA_SHIP = 12;
    public final static int MSG_TYPE_RECEIVE_PRAISE = 13;
    public final static int MSG_TYPE_BLACK_LIST_NOTIFY = 14;
    public final static int MSG_TYPE_REQUEST_ADD_FRIEND = 15;
    public final static int MSG_TYPE_SECURE_TIPS = 16;

    public SingleBaseMessage() {
        super();
    }

    public SingleBaseMessage(BaseBuilder builder) {
        super(builder);
    }



}
