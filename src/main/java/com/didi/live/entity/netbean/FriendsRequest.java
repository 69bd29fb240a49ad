/*
 * Response listing friends, each with a string uid, sex, nickname, face, two level values, a mark
 * name, constellation and age.
 */
package com.didi.live.entity.netbean;

import com.didi.live.base.BaseEntity.BaseResponse;

import java.util.List;

public class FriendsRequest extends BaseResponse {

    public List<FriendsInfo> friends;

    public static class FriendsInfo {

        public String uid;
        public int sex;
        public String nickname;
        public String face;
        public int level;
        public int lev;
        public String markname;
        public String constellation;
        public int age;
    }
}
