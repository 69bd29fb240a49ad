/*
 * Gift-sending response carrying the GiftsEntity list and the changed balances under cv.changed.
 */
package com.didi.live.entity.netbean;

import com.didi.live.base.BaseEntity.BaseResponse;
import com.didi.live.entity.zone.GiftsEntity;

import java.util.List;

public class SendGiftResp  extends BaseResponse {

    public List<GiftsEntity> gifts;
    public CvEntity cv;

    public static class CvEntity {
        public ChangedEntity changed;

        public static class ChangedEntity {
            /**
             * These are boxed Integer fields, so any one left unset stays null, and unboxing it
             * into an int throws NullPointerException; check each before use.
             */
            public Integer coin;
            public Integer diamond;
            public Integer lolipop;

        }
    }
}
