/*
 * Holds a receipt notice with the send status and the receiver's id.
 */
package com.didi.live.entity.im.logic;

import com.didi.live.base.BaseEntity.BaseNotice;

public class MsgReceipt extends BaseNotice{

    //发送消息的状态
    public String status;
    //接收方id
    public String touid;
}
