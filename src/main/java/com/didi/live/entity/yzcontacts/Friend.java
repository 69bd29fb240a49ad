/*
 * A plain friend record, filled through the nested Builder and read through public fields.
 * getDisplayName chooses the name to show from remarkName and nickName. setId and setName tie the
 * friend to its group; they are the same pair of fields that SetFriend.SetBean carries.
 */
package com.didi.live.entity.yzcontacts;

import com.didi.live.util.StringUtils;

/**
 * 好友: profile of a friend plus the friend group (set) it belongs to.
 */
public class Friend {
    public String uid;
    public String nickName;
    public String remarkName;
    public String faceImg;
    public int sex;
    public int age;
    public String constellation;
    public int level;
    public int lev;
    public String setId;
    public String setName;

    /**
     * The remark name when it is not blank, else the nickname.
     */
    public String getDisplayName() {
        // When the remark is blank the nickname is returned as it is, so the result is still null
        // if nickName was never set.
        return StringUtils.isBlank(remarkName) ? nickName : remarkName;
    }

    /**
     * Each setter writes straight into the one Friend created with the builder and returns the
     * builder for chaining. Fields that are never set keep Java defaults: null for strings and 0
     * for ints.
     */
    public static class Builder {
        private Friend friend = new Friend();

        public Builder setUid(String uid) {
            friend.uid = uid;
            return this;
        }

        public Builder setNickName(String nickName) {
            friend.nickName = nickName;
            return this;
        }

        public Builder setRemarkName(String remarkName) {
            friend.remarkName = remarkName;
            return this;
        }

        public Builder setFaceImg(String faceImg) {
            friend.faceImg = faceImg;
            return this;
        }

        public Builder setSex(int sex) {
            friend.sex = sex;
            return this;
        }

        public Builder setAge(int age) {
            friend.age = age;
            return this;
        }

        public Builder setConstellation(String constellation) {
            friend.constellation = constellation;
            return this;
        }

        public Builder setLevel(int level) {
            friend.level = level;
            return this;
        }

        public Builder setLev(int lev) {
            friend.lev = lev;
            return this;
        }

        public Builder setSetId(String setId) {
            friend.setId = setId;
            return this;
        }

        public Builder setSetName(String setName) {
            friend.setName = setName;
            return this;
        }

        /**
         * Returns the same instance every time, not a copy, so setters called after build still
         * change the Friend already handed out.
         */
        public Friend build() {
            return friend;
        }
    }
}
