package com.didi.live.entity.im.msgpush;

public class ReceiveSingleObjMsg extends BaseSingleMsg {

    /**
     * duration : 15
     * objkey : chat/1004115.aac?time=20170630-143913-284
     * md5 : undefined
     * content : 私信上行语音
     * msgid : 000000000db558daZPFFu61g0000165b
     */

    public long duration;
    /**
     * Duration of the voice clip. The sample shows 15 for an .aac object.
     */
    public String objkey;
    public String md5;
    public String content;
}
