/*
 * Holds the response to getting a red packet: metadata in msgdata, a profile, coin and gold
 * figures, and the packet's details as a HongbaoDetail.HongbaoInfo.
 */
package com.didi.live.entity.im.room;

import com.didi.live.base.BaseEntity.BaseRoomResponse;

public class GettingHongbaoResult extends BaseRoomResponse {

    /**
     * msgdata : {"gNickName":"","uid":1000315,"id":833,"type":7,"guid":1000615}
     * reason : 红包已领取完毕
     * face : img/1000315.jpg
     * errorCode : 302
     * sex : 1
     * cv : {"coin":109}
     * bonusId : 0000000659275fb2w6M5kWqL00000004
     * info : {"face":"img/1000485.jpg","sex":2,"grabnum":0,"id":"0000000659275fb2w6M5kWqL00000004","msg":"恭喜发财","num":0,"list":[]}
     * gold : 91
     */

    public MsgdataEntity msgdata;
    public String nickname;
    public String face;
    public int sex;
    public CvEntity cv;
    public String bonusId;
    public HongbaoDetail.HongbaoInfo info;
    public int gold;
    /**
     * Starts at -1, which differs from TYPE_RANDOM (0) and TYPE_COMMAND (1), so an instance never
     * given a type matches neither.
     */
    public int type = -1;

    public static int TYPE_RANDOM = 0;
    public static int TYPE_COMMAND = 1;

    /**
     * Its type is a separate int from the outer type field; its guid is an int, while HongbaoInfo
     * members keep guid as a String.
     */
    public static class MsgdataEntity {
        /**
         * gNickName :
         * uid : 1000315
         * id : 833
         * type : 7
         * guid : 1000615
         */

        public String gNickName;
        public int uid;
        public int id;
        public int type;
        public int guid;
    }

    public static class CvEntity {
        public int coin;
    }
}
