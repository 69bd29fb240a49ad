/*
 * Models a friend-add or friend-request notice: a content text plus a nested profile of the other
 * user, whose int fields such as isfriend and sex hold raw codes.
 */
package com.didi.live.entity.im.msgpush;

import com.didi.live.base.BaseEntity.BaseNotice;

/**
 * 添加好友或接收好友请求
 */
public class AddFriendOrAcceptRequestBean extends BaseNotice {

    public String content;
    public UserinfoEntity userinfo;

    public static class UserinfoEntity {

        public int isfriend;
        public String nickname;
        public String uid;
        public int age;
        public String setId;
        public int onlineTime;
        public int level;
        public String constellation;
        public int sex;
        public int roomId;
        public double diamond;
        public int gold;
        public int lev;
        public String face;
        public int showTime;
    }
}
