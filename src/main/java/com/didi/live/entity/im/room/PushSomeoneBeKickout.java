/*
 * Room push naming a kicked-out user by nickname and long uid.
 */
package com.didi.live.entity.im.room;

import com.didi.live.base.BaseEntity.BaseRoomResponse;

public class PushSomeoneBeKickout extends BaseRoomResponse {
    public String nickname;
    public long uid;
}
