/*
 * Event with code 300 or 301 and an optional list of MtrsEntity items.
 */
package com.didi.live.entity.eventbus;

import com.didi.live.entity.zone.MtrsEntity;

import java.util.List;

public class MotoringEvent {
    // 展馆通知 座驾购买
    public static final int BUY_MOTORING_EVENT = 300;
    // 展馆通知装备座驾
    public static final int EQUIP_MOTORING_EVENT = 301;
    /**
     * Set only by the two-argument constructor and null otherwise, so callers of getMtrsEntityList
     * must check for null.
     */
    private List<MtrsEntity> mtrsEntityList;
    public int eventType;

    public MotoringEvent(int eventType) {
        this.eventType = eventType;
    }

    public MotoringEvent(int eventType, List<MtrsEntity> list) {
        this.eventType = eventType;
        this.mtrsEntityList = list;
    }

    public List<MtrsEntity> getMtrsEntityList() {
        return mtrsEntityList;
    }
}
