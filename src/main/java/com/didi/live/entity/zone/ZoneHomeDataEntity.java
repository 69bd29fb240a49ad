package com.didi.live.entity.zone;

import com.didi.live.base.BaseEntity.BaseResponse;

/**
 * Zone home page reply (mine or another user's).
 */
public class ZoneHomeDataEntity extends BaseResponse {
    /**
     * Null when the reply carries no data, so check it before reading the zone.
     */
    private ZoneDataEntity data;

    public ZoneDataEntity getData() {
        return data;
    }
}
