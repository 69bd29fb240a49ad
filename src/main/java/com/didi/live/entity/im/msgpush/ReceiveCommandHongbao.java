package com.didi.live.entity.im.msgpush;

/**
 * 代发红包
 */
public class ReceiveCommandHongbao extends BaseSingleMsg{

    /**
     * num : 2
     * pwd :
     * curcoin : 98
     * content : 2个钻石
     * type : 1
     * bid : 0000000253e37411Vbpeston00001727
     */

    public int num;
    /**
     * Password of the red packet. It is empty in the sample.
     */
    public String pwd;
    /**
     * Balance after the packet, e.g. 98 in the sample.
     */
    public int curcoin;
    public String content;
    public int type;
    public String bid;
}
