/*
 * Room-channel response carrying num and uid fields; toString prints uid only and leaves out num.
 */
package com.didi.live.entity.room;

import com.didi.live.base.BaseEntity.BaseRoomResponse;

public class LeaveRoomResult extends BaseRoomResponse {
    public int num;
    public int uid;

    @Override
    public String toString() {
        return "LeaveRoomResult{" +
                "uid=" + uid +
                '}';
    }
}
