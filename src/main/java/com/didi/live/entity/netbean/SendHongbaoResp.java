/*
 * Response to sending a Hongbao: its bonusid, plus coin as an int and diamond as a float under
 * cv.changed.
 */
package com.didi.live.entity.netbean;

import com.didi.live.base.BaseEntity.BaseResponse;

public class SendHongbaoResp extends BaseResponse {
    public CvEntity cv;
    public String bonusid;


    public static class CvEntity {
        public ChangedEntity changed;

        public static class ChangedEntity {
            public int coin;
            public float diamond;
        }
    }
}
