package com.didi.live.entity.im.msgpush;

/**
 * Notice that an expired red packet has been returned to its sender.
 */
public class HongbaoReturn extends BaseSingleMsg{

    /**
     * content : 您的红包已过期，钻石2个已退回
     * num : 2
     * faceimg : 1007
     * pwd :
     * type : 1
     * bid : 000000012551a365I8Ww5c5z00000588
     */

    public String content;
    /**
     * Amount returned, e.g. 2 for "钻石2个已退回".
     */
    public int num;
    public String faceimg;
    public String pwd;
    public int type;
    public String bid;
}
