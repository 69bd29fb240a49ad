/*
 * User-info message holding a password text, an id and a state. The constructor sets the inherited
 * type to 10.
 */
package com.didi.live.entity.im.room.msg;

import com.didi.live.base.BaseEntity.BaseUserInfo;

public class CommandHongbaoRoomMessage extends BaseUserInfo {

    public String msg;// 口令
    public int bId;
    public int grabed;// 当前状态

    public CommandHongbaoRoomMessage() {
        type = 10;
    }
}
