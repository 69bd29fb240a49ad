/*
 * Room response that only says whether the host is currently online.
 */
package com.didi.live.entity.im.room;

import com.didi.live.base.BaseEntity.BaseRoomResponse;

public class RoomHostOnlineResult extends BaseRoomResponse {

    public boolean online;

}
