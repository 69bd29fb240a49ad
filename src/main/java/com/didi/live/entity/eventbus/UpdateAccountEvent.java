/*
 * Account-update event; EVENT_UPDATE_DIAMOND shares the value 600 with
 * CareRoomEvent.CARE_ROOM_EVENT, so codes alone do not identify the class.
 */
package com.didi.live.entity.eventbus;

public class UpdateAccountEvent {
    public final static int EVENT_UPDATE_DIAMOND = 600;
    public final static int EVENT_UPDATE_ACCOUNT = 603;

    public int eventType;

    public UpdateAccountEvent(int type) {
        this.eventType = type;
    }
}
