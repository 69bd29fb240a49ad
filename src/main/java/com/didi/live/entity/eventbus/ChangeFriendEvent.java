/*
 * Event for a friend change, typed by EVENT_DELETE_FRIEND (500) or EVENT_EDITREMARK_FRIEND (501).
 */
package com.didi.live.entity.eventbus;

public class ChangeFriendEvent {
    public static final int EVENT_DELETE_FRIEND = 500;
    public static final int EVENT_EDITREMARK_FRIEND = 501;
    private String remarkName;
    public int eventType;

    /**
     * Leaves remarkName null; only the two-argument constructor sets it.
     */
    public ChangeFriendEvent(int eventType) {
        this.eventType = eventType;
    }

    public ChangeFriendEvent(int eventType, String name) {
        this.eventType = eventType;
        this.remarkName = name;
    }

    public String getRemarkName() {
        return remarkName;
    }
}
