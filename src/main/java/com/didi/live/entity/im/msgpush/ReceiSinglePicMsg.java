package com.didi.live.entity.im.msgpush;

/**
 * 图片消息
 */
public class ReceiSinglePicMsg extends BaseSingleMsg {

    /**
     * duration : 1
     * objkey : chat/1004115.jpg?time=20170713-151659-127
     * md5 : undefined
     * msgid : 00000000a322dccfTHe8Lped00001971
     * content : 图片
     */
    public int duration;
    /**
     * Storage key of the picture. The sample carries a time query suffix.
     */
    public String objkey;
    public String md5;
    public String content;
}
