package com.didi.live.entity.im.room;

import com.didi.live.base.BaseEntity.BaseRoomResponse;

/**
 * 禁言返回消息
 */
public class GagResult extends BaseRoomResponse {

    /**
     * reason : 成功
     * uid : 1000026
     * errorCode : 0
     */

    public int uid;
}
