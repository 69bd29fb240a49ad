/*
 * Response wrapping a nested CvEntity that holds two int values, coin and lolipop.
 */
package com.didi.live.entity;

import com.didi.live.base.BaseEntity.BaseResponse;

public class RepayFriendsBean extends BaseResponse {

    /**
     * Null until setCv is called, so getCv can return null.
     */
    private CvEntity cv;

    public void setCv(CvEntity cv) {
        this.cv = cv;
    }

    public CvEntity getCv() {
        return cv;
    }

    public static class CvEntity {

        /**
         * Both ints default to 0 when the response omits them.
         */
        private int coin;
        private int lolipop;

        public void setCoin(int coin) {
            this.coin = coin;
        }

        public void setLolipop(int lolipop) {
            this.lolipop = lolipop;
        }

        public int getCoin() {
            return coin;
        }

        public int getLolipop() {
            return lolipop;
        }
    }
}
