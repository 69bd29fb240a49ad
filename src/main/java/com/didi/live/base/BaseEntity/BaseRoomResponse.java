package com.didi.live.base.BaseEntity;

import com.didi.live.entity.room.RoomPacket;

/**
 * Room reply carrying a code, a message and an optional boxed cv value; toString leaves cv out.
 */
public class BaseRoomResponse extends RoomPacket {
    public int code;
    public String msg;
    public BaseResponseTypes.IntHolder cv;
    public Holder holder;

    @Override
    public String toString() {
        return "BaseRoomResponse{" +
                "code=" + code +
                ", msg='" + msg + '\'' +
                '}';
    }

    /**
     * Assets carried by an asset update; diamond is boxed, so it stays null when left out.
     */
    public static class Holder {
        public Integer diamond;
    }
}
