package com.didi.live.entity;

import com.didi.live.base.BaseEntity.BaseResponse;

/**
 * Reply of the friend application list and history.
 */
public class FriendApplyListBean extends BaseResponse {

    /**
     * One application; state 1 can still be accepted, 2 has been added.
     */
    public static class DataEntity {
        /**
         * uid is an int here, unlike the String uid of ChatUserInfoEntity.
         */
        public int uid;
        public String nickname;
        public String face;
        public int sex;
        public int age;
        public String constellation;
        public int level;
        public int lev;
        public String reason;
        public int state;

        /**
         * The title is the plain nickname; reason is never part of it.
         */
        public String getTitleText() {
            return nickname;
        }
    }
}
