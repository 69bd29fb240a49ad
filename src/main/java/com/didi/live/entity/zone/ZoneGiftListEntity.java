package com.didi.live.entity.zone;

import com.didi.live.base.BaseEntity.BaseResponse;

import java.util.List;

/**
 * The gifts a user received, shown in the zone.
 */
public class ZoneGiftListEntity extends BaseResponse {
    /**
     * Null when the reply has no data field, so check it before iterating.
     */
    public List<ZoneReceiveGiftEntity> data;
}
