/*
 * Room response with three numeric ids and a nickname. It is plain data with no methods.
 */
package com.didi.live.entity.im.room.msg;

import com.didi.live.base.BaseEntity.BaseRoomResponse;

public class HongbaoBeGot extends BaseRoomResponse {

    public long id;
    public long uid;
    public long guid;
    public String gNickName;

}
