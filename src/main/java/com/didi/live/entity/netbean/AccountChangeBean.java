package com.didi.live.entity.netbean;

import com.didi.live.base.BaseEntity.BaseResponse;

/**
 * Reply of a reward claim: cv holds the new balances.
 */
public class AccountChangeBean extends BaseResponse {
    /**
     * cv is null when the reply has no balances, so check it before reading coin or diamond.
     */
    private CvEntity cv;

    public CvEntity getCv() {
        return cv;
    }

    /**
     * Boxed, so a balance the server leaves out stays null and is not written back.
     */
    public static class CvEntity {
        private Integer coin;
        private Integer diamond;

        public Integer getCoin() {
            return coin;
        }

        public Integer getDiamond() {
            return diamond;
        }
    }
}
