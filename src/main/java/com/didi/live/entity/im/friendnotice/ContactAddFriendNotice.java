package com.didi.live.entity.im.friendnotice;

import com.didi.live.base.BaseEntity.BaseFriendNotice;

/**
 * Notice that a user found me (e.g. through the phone contacts) and added me as a friend.
 */
public class ContactAddFriendNotice extends BaseFriendNotice {
    public String content;
    public String nickname;
    public UserEntity user;

    /**
     * Profile of the user who added me. The int fields stay 0 when the server leaves them out.
     */
    public static class UserEntity {
        public String uid;
        public String nickname;
        public String markname;
        public String face;
        public int sex;
        public int age;
        public String constellation;
        public String setid;
        public String reason;
        /**
         * How the user found me.
         */
        public int from;
    }
}
