package com.didi.live.entity;

import com.didi.live.base.BaseEntity.BaseResponse;

/**
 * A user's card in a room: the profile, the follow counts, whether I follow the user (isLike 1)
 * and whether the user is muted (gag).
 */
public class HouseUserInfo extends BaseResponse {
    public UserEntity user;
    public int likeme;
    public int ilike;
    public int rich;
    public int isLike;
    /**
     * gag is a boolean, while isLike is an int that is compared with 1.
     */
    public boolean gag;

    /**
     * Only 1 means followed; 0 or any other value reads as not followed.
     */
    public boolean isLike() {
        return isLike == 1;
    }

    public static class UserEntity {
        public int uid;
        public String nickname;
        public String face;
        public int sex;
        public int age;
        public int level;
        public int lev;
        public int charm;
        public int isfriend;
        public int roomId;
    }
}
