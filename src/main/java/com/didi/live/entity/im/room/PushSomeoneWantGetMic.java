/*
 * Response naming a user by nickname and long uid, with an int idx.
 */
package com.didi.live.entity.im.room;

import com.didi.live.base.BaseEntity.BaseResponse;

/**
 * 用户上麦
 */
public class PushSomeoneWantGetMic extends BaseResponse {
    public String nickname;
    public int idx;
    public long uid;
}
