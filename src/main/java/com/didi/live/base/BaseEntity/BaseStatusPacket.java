/*
 * Room packet carrying only a status code and message text.
 */
package com.didi.live.base.BaseEntity;

import com.didi.live.entity.room.RoomPacket;

public class BaseStatusPacket extends RoomPacket {
    public int code;
    public String msg;
}
