/*
 * Has the same fields as CommandHongbaoRoomMessage, but the constructor marks the message with
 * type 4.
 */
package com.didi.live.entity.im.room.msg;

import com.didi.live.base.BaseEntity.BaseUserInfo;

public class RandomHongbaoRoomMessage extends BaseUserInfo {

    public String msg;// 口令
    public int bId;
    public int grabed;// 当前状态

    public RandomHongbaoRoomMessage() {
        type = 4;
    }
}
