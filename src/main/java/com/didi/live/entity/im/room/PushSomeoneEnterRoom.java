/*
 * Describes a user entering the room: the user, an int num and code, and a TipsMsg.
 */
package com.didi.live.entity.im.room;

import com.didi.live.entity.im.room.msg.TipsMsg;
import com.didi.live.entity.room.RoomPacket;

/**
 * 有人进入房间
 */
public class PushSomeoneEnterRoom extends RoomPacket {


    /**
     * user : {"age":21,"face":"img/1004115.jpg","gag":0,"level":1,"xingzuo":"水瓶座","sex":2,"enterTime":1499846892383,"uid":1004115}
     * num : 90
     * tips : {"roomId":23,"color":"#FF00CC","code":15,"second":"","gid":0}
     * code : 1
     */

    public int num;
    public TipsMsg tips;
    public int code;
    /**
     * Typed as GetAllOnlineMember.UsersEntity rather than the nested UserEntity, so it shares that
     * class's uid-based equals and can be parceled.
     */
    public GetAllOnlineMember.UsersEntity user;

    public static class UserEntity {
        /**
         * age : 21
         * face : img/1004115.jpg
         * gag : 0
         * level : 1
         * xingzuo : 水瓶座
         * sex : 2
         * enterTime : 1499846892383
         * uid : 1004115
         */

        public int age;
        public String face;
        public int gag;
        public int level;
        public String xingzuo;
        public String nickname;
        public int sex;
        public long enterTime;
        /**
         * uid is an int here, while UsersEntity holds a long uid.
         */
        public int uid;
    }
}
