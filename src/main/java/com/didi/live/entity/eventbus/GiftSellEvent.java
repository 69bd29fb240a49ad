/*
 * Event with code 400 or 401 and an optional list of gifts.
 */
package com.didi.live.entity.eventbus;

import com.didi.live.entity.zone.GiftsEntity;

import java.util.List;

public class GiftSellEvent {
    // 展馆通知物品未过期
    public static final int ZONE_NOT_OVERDUE_GIFT_SELL_EVENT = 400;
    // 展馆通知物品过期
    public static final int ZONE_OVERDUE_GIFT_SELL_EVENT = 401;

    public int eventType;
    /**
     * Assigned by reference, not copied, so later changes to the passed list show through; null
     * with the one-argument constructor.
     */
    public List<GiftsEntity> mGiftList;

    public GiftSellEvent(int eventType) {
        this.eventType = eventType;
    }

    public GiftSellEvent(int eventType, List<GiftsEntity> list) {
        this.eventType = eventType;
        mGiftList = list;
    }
}
