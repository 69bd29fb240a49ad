package com.didi.live.entity.im.msgpush;

/**
 * 推送的动作消息
 */
public class ReceiveSingleActionMsg extends BaseSingleMsg {

    /**
     * action : 0
     * nature : 1
     * content : 互动动作
     * msgid : 000000000e1994cb65M5EByk00000127
     * md5 : dca8015f0a583481e7927da480c4abcf
     */
    public int action;
    /**
     * Action message. action selects the motion and nature is sent along with it.
     */
    public int nature;
    public String content;
    public String md5;
}
