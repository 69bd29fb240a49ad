package com.didi.live.entity.im.msgpush;

/**
 * 推送的表情消息
 */
public class ReceiveSingleExpressionMsg extends BaseSingleMsg {

    /**
     * objkey : chat/000000000e1994cb65M5EByk00000127?time=20170627-213431-524
     * md5 : ae7405930627d6ad72a94d1ef5ef2df5
     * msgid : 000000000e1994cb65M5EByk00000127
     * content : 表情
     */

    public String objkey;
    /**
     * Checksum of the expression object named by objkey.
     */
    public String md5;
    public String content;
}
