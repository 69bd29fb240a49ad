package com.didi.live.entity;

import com.didi.live.util.StringUtils;

/**
 * Profile of the user on the other side of a single chat.
 */
public class ChatUserInfoEntity {
    public String uid;
    public String nickname;
    public String remarkName;
    public String face;
    public int sex;
    public int age;
    public String constellation;
    public int level;
    public boolean isFriend;
    public boolean inBlackList;

    public ChatUserInfoEntity() {
    }

    /**
     * Leaves remarkName, face, age, constellation and level at their defaults (null or 0).
     */
    public ChatUserInfoEntity(String uid, String nickname, int sex, boolean isFriend, boolean inBlackList) {
        this.uid = uid;
        this.nickname = nickname;
        this.sex = sex;
        this.isFriend = isFriend;
        this.inBlackList = inBlackList;
    }

    /**
     * The remark name when it is not blank, else the nickname.
     */
    public String getDisplayName() {
        // Falls back to nickname whenever StringUtils.isBlank(remarkName) holds; the result is
        // null if that nickname is null too.
        return StringUtils.isBlank(remarkName) ? nickname : remarkName;
    }
}
