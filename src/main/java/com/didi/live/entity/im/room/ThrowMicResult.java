/*
 * Room response holding a user id and an index, with no logic.
 */
package com.didi.live.entity.im.room;

import com.didi.live.base.BaseEntity.BaseRoomResponse;

public class ThrowMicResult extends BaseRoomResponse {

    public long uid;
    public int idx;

}
