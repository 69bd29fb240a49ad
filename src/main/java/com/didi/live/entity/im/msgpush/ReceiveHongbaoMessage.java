package com.didi.live.entity.im.msgpush;

/**
 * 收到离线私信红包
 */
public class ReceiveHongbaoMessage extends BaseSingleMsg {

    /**
     * num : 2
     * pwd :
     * content : 恭喜发财
     * type : 1
     * bid : 0000ScHD55c220a4223b351C00000001
     */

    public float num;
    /**
     * Amount of the red packet. It is a float here, not an int as in the other red packet
     * messages.
     */
    public String pwd;
    public String content;
    public int type;
    /**
     * Red packet id string, as in the sample bid.
     */
    public String bid;
}
