/*
 * Room push for a muted user, given by uid and nickname, with an end time and a gaguid, all held
 * as longs.
 */
package com.didi.live.entity.im.room;

import com.didi.live.base.BaseEntity.BaseRoomResponse;

/**
 * 推送被禁言消息
 */
public class PushSomeoneBeGag extends BaseRoomResponse {

    /**
     * uid : 1000139
     * gagEndTime : 1494227907000
     * gaguid : 1000418
     */

    public long uid;
    public String nickname;
    public long gagEndTime;
    public long gaguid;
}
