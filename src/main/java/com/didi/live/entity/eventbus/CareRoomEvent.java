/*
 * Event carrying one boolean flag; CARE_ROOM_EVENT is a code this class itself never reads.
 */
package com.didi.live.entity.eventbus;

public class CareRoomEvent {
    public static final int CARE_ROOM_EVENT = 600;
    public boolean careFlag = false;

    public CareRoomEvent(boolean careFlag) {
        this.careFlag = careFlag;
    }
}
