/*
 * Event naming which profile field was edited, through the codes 200 to 206, with an optional
 * untyped payload.
 */
package com.didi.live.entity.eventbus;

public class EditInfoEvent {
    public static final int EIDT_USER_FACE_EVENT = 200;
    public static final int EIDT_USER_NICKNAME_EVENT = 201;
    public static final int EIDT_USER_BIRTHDAY_EVENT = 202;
    public static final int EIDT_USER_REGION_EVENT = 203;
    public static final int EIDT_USER_SCHOOL_EVENT = 204;
    public static final int EIDT_USER_REMARK_EVENT = 205;
    public static final int EIDT_USER_SEX_EVENT = 206;

    public int eventType;
    /**
     * No constructor sets it; the sender assigns it afterwards, and a receiver must cast it to
     * whatever type the event code implies.
     */
    public Object obj;

    public EditInfoEvent(int eventType) {
        this.eventType = eventType;
    }
}
