/*
 * Describes a gift push: the gift id gid, the count num, and the sending and receiving users.
 */
package com.didi.live.entity.im.room;

import com.didi.live.base.BaseEntity.BaseStatusPacket;

public class PushSendGift extends BaseStatusPacket {


    /**
     * uid : 1000432
     * num : 1
     * gid : 1
     * touser : {"age":21,"gag":0,"face":"img/1000437.jpg","xingzuo":"狮子座","level":0,"sex":1,"isnew":0,"uid":"1000437"}
     * fromuser : {"age":21,"gag":0,"face":"img/1000432.jpg","xingzuo":"射手座","level":110,"sex":1,"isnew":0,"uid":"1000432"}
     */

    public int num;
    public int gid;
    public UserEntity touser;
    public UserEntity fromuser;

    /**
     * Separate from GetAllOnlineMember.UsersEntity: here uid is a String and gag a long, so
     * converting between the two needs explicit parsing or casts.
     */
    public static class UserEntity {
        /**
         * age : 21
         * gag : 0
         * face : img/1000437.jpg
         * xingzuo : 狮子座
         * level : 0
         * sex : 1
         * isnew : 0
         * uid : 1000437
         */

        public int age;
        public long gag;
        public String face;
        public String xingzuo;
        public String nickname;
        public int level;
        public int sex;
        public int isnew;
        public String uid;
        /**
         * lev sits beside level, and each is held as its own int.
         */
        public int lev;
    }
}
