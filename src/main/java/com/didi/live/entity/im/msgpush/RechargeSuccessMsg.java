/*
 * Recharge result that carries diamonds twice: a double at top level and an int inside cv.
 */
package com.didi.live.entity.im.msgpush;

public class RechargeSuccessMsg {
    public double diamond;
    /**
     * diamond : 2
     */

    public CvEntity cv;

    public static class CvEntity {
        public int diamond;
    }
}
