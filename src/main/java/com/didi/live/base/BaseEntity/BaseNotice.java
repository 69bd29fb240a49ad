package com.didi.live.base.BaseEntity;

/**
 * Base of the notices pushed over the chat socket: a result code (1 means success) and the id of
 * the message.
 */
public class BaseNotice {
    /**
     * 1 means success; any other value is a failure.
     */
    public int code;
    public String msgid;

    public int getCode() {
        return code;
    }

    public String getMsgid() {
        return msgid;
    }
}
