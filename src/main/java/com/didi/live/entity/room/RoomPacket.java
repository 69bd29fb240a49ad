/*
 * Holds fromRoomId; its setter returns this, so construction and setting fit in one expression.
 */
package com.didi.live.entity.room;

public class RoomPacket {
    public int fromRoomId;

    public RoomPacket setFromRoomId(int fromRoomId) {
        this.fromRoomId = fromRoomId;
        return this;
    }
}
