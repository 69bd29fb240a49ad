/*
 * Room response with an int count and a liked flag.
 */
package com.didi.live.entity.im.room;

import com.didi.live.base.BaseEntity.BaseRoomResponse;

public class GetFlowCountResult extends BaseRoomResponse {

    /**
     * count : 1
     */

    public int count;
    public boolean liked;
}
