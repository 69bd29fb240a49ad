/*
 * Sync response for the current user: a UserEntity profile with its balances, plus a ConfigEntity
 * holding two ints.
 */
package com.didi.live.entity.netbean;

import com.didi.live.base.BaseEntity.BaseResponse;

public class SyncMeResp extends BaseResponse {
    public ConfigEntity config;
    public UserEntity user;

    public static class UserEntity {
        public String phone;
        /**
         * 头像
         */
        public String face;
        public int bonds;
        public int activebonds;
        /**
         * money is a float, while diamond and gold are ints.
         */
        public float money;
        public int diamond;
        public int gold;
        public int uid;
        public int age;
        public int sex;
        /**
         * lev and the later level are two separate ints; nothing in this class ties one to the
         * other.
         */
        public int lev;
        public String constellation;
        public String nickname;
        public int roomId;
        public int onlineTime;  // 在线时长
        public int showTime;
        public String addr;


        public int level;
        public String birth;
        public int isnew; // 是否新号
    }

    public static class ConfigEntity {
        public int level;
        /**
         * compress and level here are config values, separate from the user's own level fields.
         */
        public int compress;
    }
}
