/*
 * Room push naming a user by uid and nickname, plus a gaguid.
 */
package com.didi.live.entity.im.room;

import com.didi.live.base.BaseEntity.BaseRoomResponse;

public class PushCancelGag extends BaseRoomResponse {
    public long gaguid;
    public String nickname;
    public long uid;
}
