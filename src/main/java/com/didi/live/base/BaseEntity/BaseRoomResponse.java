package com.didi.live.base.BaseEntity;

import com.didi.live.entity.room.RoomPacket;

/**
 * Room reply carrying a code, a message and an optional boxed cv value; toString leaves cv out.
 */
public class BaseRoomResponse extends RoomPacket {
    public int code;
    public String msg;
    public BaseResponseTypes.IntHolder cv;

    @Override
    public String toString() {
        return "BaseRoomResponse{" +
                "code=" + code +
                ", msg='" + msg + '\'' +
                '}';
    }
}
