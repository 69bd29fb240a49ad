/*
 * Room response giving a user id and that user's live value as an int.
 */
package com.didi.live.entity.im.room;

import com.didi.live.base.BaseEntity.BaseRoomResponse;

public class PushRecommendStateChange extends BaseRoomResponse {

    /**
     * uid : 1000279
     * live : 0
     */

    public int uid;
    public int live;
}
