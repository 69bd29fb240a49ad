/*
 * Response to getting a red packet: the float num, plus a gold int nested under cv.changed.
 */
package com.didi.live.entity.netbean;

import com.didi.live.base.BaseEntity.BaseResponse;

public class GettingRedPacket extends BaseResponse {

    public float num;
    public CvEntity cv;

    public static class CvEntity {
        public ChangedEntity changed;
        public static class ChangedEntity {
            public int gold;
        }
    }
}
