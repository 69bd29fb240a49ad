package com.didi.live.entity.im.msgpush;

/**
 * 赠送礼物
 */
public class AcceptGift extends BaseSingleMsg {


    /**
     * content : hello
     * giftid : 1
     * icon : null
     * giftname : 666
     * num : 1
     * msgid : 000000000db558daVVWWDPfe00000062
     */

    public String content;
    /**
     * Numeric id of the gift. giftname and icon describe it for display.
     */
    public int giftid;
    public String icon;
    public String giftname;
    public int num;
    /**
     * Charm value attached to the gift. It has no sample value in the payload above.
     */
    public int charm;
}
