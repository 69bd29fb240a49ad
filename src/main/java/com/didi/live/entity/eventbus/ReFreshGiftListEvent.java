/*
 * Event with code 1001 and an optional gift list held by reference.
 */
package com.didi.live.entity.eventbus;

import com.didi.live.entity.zone.GiftsEntity;

import java.util.List;

public class ReFreshGiftListEvent {
    /**
     * Same value as RoomEvent.EVENT_TYPE_ALL_ONLINE_MEMBER_RESULT, so the event class, not this
     * code, must tell the two apart.
     */
    public static final int OTHER_ZONE_REFRESH_GIFTLIST = 1001;
    public int eventType;
    public List<GiftsEntity> mGiftList;

    public ReFreshGiftListEvent(int eventType) {
        this.eventType = eventType;
    }

    public ReFreshGiftListEvent(int eventType, List<GiftsEntity> list) {
        this.eventType = eventType;
        mGiftList = list;
    }
}
