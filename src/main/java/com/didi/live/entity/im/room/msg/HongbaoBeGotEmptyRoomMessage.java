/*
 * Room message holding an id, a user id and two nicknames, with no behaviour.
 */
package com.didi.live.entity.im.room.msg;

import com.didi.live.base.BaseEntity.BaseRoomMessage;

public class HongbaoBeGotEmptyRoomMessage extends BaseRoomMessage {

    public int bid;
    public long guid;
    public String nickName;
    public String gNickName;
}
