package com.didi.live.entity.im.chat;

import com.didi.live.entity.im.chat.core.base.BaseMessage;

/**
 * A message as it is kept in a table row: the same columns BaseMessage.BaseBuilder.fromCursor
 * reads (msgid, from_uid, msg_type, msg_time, time_state, read_status, send_status, json).
 */
public class BaseMessageRecord {
    protected String msgid;
    protected String fromUid;
    protected int msgType;
    protected long msgTime;
    protected int timeState;
    protected int readStatus;
    protected int sendStatus;
    protected String json;

    /**
     * Leaves every field at null or 0.
     */
    public BaseMessageRecord() {
    }

    /**
     * A snapshot: the fields are primitives and Strings, so later changes to the message are not
     * reflected here.
     */
    public BaseMessageRecord(BaseMessage message) {
        msgid = message.getMsgid();
        fromUid = message.getFrom_uid();
        msgType = message.getMsg_type();
        msgTime = message.getMsg_time();
        timeState = message.getTimestate();
        readStatus = message.getRead_status();
        sendStatus = message.getSend_status();
        json = message.getJson();
    }
}
