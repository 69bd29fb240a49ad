/*
 * Room push carrying an int live state, with 0 named resume and 1 named pause.
 */
package com.didi.live.entity.im.room;

import com.didi.live.base.BaseEntity.BaseRoomResponse;

public class LiveStateChange extends BaseRoomResponse {
    public int state;

    public static final int STATE_RESUME = 0;
    public static final int STATE_PAUSE = 1;
}
