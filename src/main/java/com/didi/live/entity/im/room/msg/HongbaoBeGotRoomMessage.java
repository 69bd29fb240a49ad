/*
 * Room message naming who grabbed a red packet: their nickname, sex and id.
 */
package com.didi.live.entity.im.room.msg;

import com.didi.live.base.BaseEntity.BaseRoomMessage;

public class HongbaoBeGotRoomMessage extends BaseRoomMessage {

    public String gNickName;// 抢到红包的人的名字
    public int sex;
    public int guid;// 抢到红包的人的ID
}
