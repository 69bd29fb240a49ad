package com.didi.live.entity.yzcontacts;

/**
 * One message of the feedback chat. msgType 0 is text; receiveOrSend 1 means sent by the user.
 */
public class FeedbackRecorder {
    /**
     * All three fields default to 0 or null, so a new record is a received text message with no
     * content.
     */
    public int msgType;
    public int receiveOrSend;
    public String content;
}
