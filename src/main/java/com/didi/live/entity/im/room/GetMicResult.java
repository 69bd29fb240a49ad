package com.didi.live.entity.im.room;

import com.didi.live.base.BaseEntity.BaseRoomResponse;

public class GetMicResult extends BaseRoomResponse {

    /**
     * reason : 成功
     * face : img/1000025.jpg
     * idx : 1
     * uid : 1000065
     * errorCode : 0
     * sex : 2
     * cv : {"coin":395}
     */

    public String nickname;
    public String face;
    public int idx;
    public long uid;
    public int sex;
    public CvEntity cv;

    /**
     * Inner non-static class, so Java needs an outer instance to create it.
     */
    public class CvEntity {
        public int coin;
    }
}
