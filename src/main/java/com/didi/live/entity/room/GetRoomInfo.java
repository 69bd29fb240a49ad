/*
 * Response that exposes one top-level RoomEntity, not CreateRoomEntity's nested type, and offers a
 * getter only.
 */
package com.didi.live.entity.room;

import com.didi.live.base.BaseEntity.BaseResponse;
import com.didi.live.entity.RoomEntity;

public class GetRoomInfo extends BaseResponse {

    private RoomEntity room;

    public RoomEntity getRoom() {
        return room;
    }

}
