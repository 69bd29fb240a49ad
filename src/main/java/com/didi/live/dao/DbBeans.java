package com.didi.live.dao;

/**
 * Plain rows read from the chat database.
 */
public class DbBeans {

    /**
     * new_friend_table row, in the field layout RecentChatManager uses: faceImg = applicant
     * uid, uid = nickname, nickName = face image, setId = last notice text (content column);
     * readState counts the unread notices.
     */
    public static class ApplicationDbBean {
        /**
         * In this bean the uid field holds the applicant's nickname and faceImg holds the
         * applicant uid; read the class comment before using any field by its name.
         */
        public String uid;
        public String nickName;
        public String faceImg;
        public String setId;
        public long time;
        /**
         * This is a count, not a flag, so zero means every notice has been read.
         */
        public int readState;
    }

    /**
     * room_table row, in the field layout RoomManager reads: name = room id, uid = room name,
     * description = face image, memberCount = hot, level = type, face = content.
     */
    public static class ContactDbBean {
        public String uid;
        public String name;
        public String face;
        public String description;
        public int level;
        public int memberCount;
    }

    /**
     * This is the row type that FriendTableDao works with; that DAO's saveOrUpdate writes the
     * columns directly instead of going through this bean.
     */
    public static class FriendDbBean {
        public String uid;
        public String nickName;
        public String face;
        public int sex;
        public int level;
        public int lev;
    }

    /**
     * http_cache row: key holds the cached reply text, time when it was saved.
     */
    public static class KeyTimeBean {
        public String key;
        public long time;
    }

    /**
     * set_table row (a friend group).
     */
    public static class SimpleDbBean {
        public String id;
        public String name;
    }
}
