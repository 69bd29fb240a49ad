package com.didi.live.entity;

/**
 * Codes posted in a CodeHolder on the EventBus by the contact loading and sync tasks.
 */
public class EventType {
    /**
     * Keep these values distinct, since each code stands for a different event in a CodeHolder.
     */
    public static final int SYNC_CONTACTS_OK = 1;
    public static final int CLEAR_NEW_CONTACT = 2;
    public static final int GET_LOCAL_CONTACTS_OK = 3;
}
