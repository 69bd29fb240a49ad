/*
 * Response with a user's id, nickname and a mic index. It has no behaviour of its own.
 */
package com.didi.live.entity.im.room;

import com.didi.live.base.BaseEntity.BaseResponse;

public class SomeoneWantGetMic extends BaseResponse {

    public long uid;
    public String nickname;
    public int micIdx;
}
