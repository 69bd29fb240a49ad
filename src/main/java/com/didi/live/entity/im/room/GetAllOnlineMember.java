/*
 * Holds a list of online room users. Each UsersEntity can travel through a Parcel and uses its uid
 * alone for equals and hashCode. getPrimary gives a sort key that ranks the current user above
 * everyone else.
 */
package com.didi.live.entity.im.room;

import android.os.Parcel;
import android.os.Parcelable;

import com.didi.live.base.BaseEntity.BaseRoomResponse;

import java.util.List;

/**
 * 包含所有online用户信息
 */
public class GetAllOnlineMember extends BaseRoomResponse {

    public List<UsersEntity> users;

    public static class UsersEntity implements Parcelable {
        /**
         * vt : 1
         * age : 27
         * face : img/1000028.jpg
         * gag : 0
         * gagEndTime : 0
         * xingzuo : 射手座
         * micidx : -1
         * level : 4
         * sex : 2
         * uid : 1000028
         * postid:1
         * isnew:1
         */

        public int vt = -1;
        public int age;
        public String face;
        public int gag;
        public long gagEndTime;
        public String xingzuo;
        public int micidx;
        public String nickname;
        public int level;
        public int sex;
        public int isnew;
        public long uid;
        public int postid;
        public long enterTime = 0;

        /**
         * Reads the same eleven values in the same order writeToParcel writes them. gag, level and
         * enterTime are not in the parcel, so an unparceled copy has 0 in each, while vt is
         * carried.
         */
        protected UsersEntity(Parcel in) {
            vt = in.readInt();
            age = in.readInt();
            face = in.readString();
            gagEndTime = in.readLong();
            micidx = in.readInt();
            nickname = in.readString();
            sex = in.readInt();
            uid = in.readLong();
            xingzuo = in.readString();
            postid = in.readInt();
            isnew = in.readInt();
        }

        public static final Creator<UsersEntity> CREATOR = new Creator<UsersEntity>() {
            @Override
            public UsersEntity createFromParcel(Parcel in) {
                return new UsersEntity(in);
            }

            @Override
            public UsersEntity[] newArray(int size) {
                return new UsersEntity[size];
            }
        };

        /**
         * 获取排序主要依据
         *
         * @param uidSelf 当前用户uid，当前用户排在最前
         */
        public int getPrimary(int uidSelf) {
            // uid is a long and uidSelf an int, so uidSelf is widened before the comparison.
            // Example: with uidSelf 1000028, the entry with uid 1000028 returns Integer.MAX_VALUE
            // and another entry with level 4 returns 4. An entry whose level is also
            // Integer.MAX_VALUE would tie.
            if (uid == uidSelf) {
                return Integer.MAX_VALUE;
            } else {
                return level;
            }
        }

        /**
         * uid相同代表元素相同
         */
        @Override
        public boolean equals(Object obj) {
            if (obj instanceof UsersEntity) {
                UsersEntity other = (UsersEntity) obj;
                // Anything that is not a UsersEntity, including null, is unequal. Two entries with
                // the same uid are equal even if their other fields differ.
                return this.uid == other.uid;
            }
            return false;
        }

        @Override
        public int hashCode() {
            // Casting uid to int keeps its low 32 bits, so equal uids always give equal hashes,
            // which matches equals.
            return (int) uid;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(vt);
            dest.writeInt(age);
            dest.writeString(face);
            dest.writeLong(gagEndTime);
            dest.writeInt(micidx);
            dest.writeString(nickname);
            dest.writeInt(sex);
            dest.writeLong(uid);
            dest.writeString(xingzuo);
            dest.writeInt(postid);
            dest.writeInt(isnew);
        }
    }
}
