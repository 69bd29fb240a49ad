/*
 * Response holding a list of family members, each a UserEntity with public fields.
 */
package com.didi.live.entity.room;

import com.didi.live.base.BaseEntity.BaseResponse;

import java.util.List;

public class RoomFamilyMemberEntity extends BaseResponse {

    public List<UserEntity> list;

    public static class UserEntity {
        public int uid;
        public String face;
        public int lev;
        public int level;
        public String nickname;
        public int boss;
        public int live;
        public int sex;

        /**
         * The only constructor, so every field must be supplied. Arguments follow the field order,
         * and lev and level are stored as two separate values.
         */
        public UserEntity(int uid, String face, int lev, int level, String nickname, int boss, int live, int sex) {
            this.uid = uid;
            this.face = face;
            this.lev = lev;
            this.level = level;
            this.nickname = nickname;
            this.boss = boss;
            this.live = live;
            this.sex = sex;
        }
    }
}
