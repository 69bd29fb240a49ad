/*
 * Profile of another user, where isFriend turns the int isfriend into a boolean.
 */
package com.didi.live.entity.netbean;

import com.didi.live.base.BaseEntity.BaseResponse;

public class SyncOthersResp extends BaseResponse {
    public OtherUser user;

    public static class OtherUser {
        public int uid;
        public String nickname;
        public String face;
        public String constellation;
        public int showTime;
        public int isfriend;
        public int sex;
        public int onlineTime;
        public int roomId;

        public int level;
        public int lev;
        public int age;
        public int gold;
        public int diamond;
        public int setId;

        /**
         * Returns true only when isfriend is exactly 1; 0, 2 or any other value gives false.
         */
        public boolean isFriend() {
            return isfriend == 1;
        }
    }
}
