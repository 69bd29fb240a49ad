/*
 * Fans list reply: data holds one DataEntity per fan, with public uid, nickname, face, level and
 * lev fields.
 */
package com.didi.live.entity.zone;

import com.didi.live.base.BaseEntity.BaseResponse;

import java.util.List;

/**
 * Reply of the zone fans list.
 */
public class ZoneGetFenSiListEntity extends BaseResponse {

    public List<DataEntity> data;

    public static class DataEntity {
        public int uid;
        public String nickname;
        public String face;
        public int level;
        public int lev;
    }
}
