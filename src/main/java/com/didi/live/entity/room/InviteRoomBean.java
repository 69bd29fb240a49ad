/*
 * Paged response listing rooms for inviting. totalcount, pi and totalpage describe the paging, and
 * result holds one ResultEntity per room.
 */
package com.didi.live.entity.room;

import com.didi.live.base.BaseEntity.BaseResponse;

import java.util.List;

public class InviteRoomBean extends BaseResponse {
    public int totalcount;
    public int pi;
    public int totalpage;
    public List<ResultEntity> result;

    public static class ResultEntity {
        public int barId;
        public String campName;
        public String barName;
        public int hot;
        public String faceimg;
        public String barDesc;
        public String barBossName;
        /**
         * A String, although the other counts in this record are ints.
         */
        public String barUserCount;
        public int isInvite;//是否能邀请
        public int successCount;//总共邀请成功数
    }
}
