/*
 * Room member response split into three lists, boss, memberList and managerList, each holding
 * RoomMemberEntity. Only RoomMemberEntity is Parcelable, not the outer response, so single members
 * can pass through a Parcel but the whole response cannot. RoomMemberEntity's Parcel constructor
 * and writeToParcel must keep the same field order.
 */
package com.didi.live.entity.room;

import android.os.Parcel;
import android.os.Parcelable;

import com.didi.live.base.BaseEntity.BaseResponse;

import java.util.List;

public class RoomMemberListItemEntity extends BaseResponse {

    /**
     * A list like the other two, so it may hold any number of entries, including none.
     */
    private List<RoomMemberEntity> boss;
    private List<RoomMemberEntity> memberList;
    private List<RoomMemberEntity> managerList;

    public List<RoomMemberEntity> getBoss() {
        return boss;
    }

    public void setBoss(List<RoomMemberEntity> boss) {
        this.boss = boss;
    }

    public List<RoomMemberEntity> getMemberList() {
        return memberList;
    }

    public void setMemberList(List<RoomMemberEntity> memberList) {
        this.memberList = memberList;
    }

    public List<RoomMemberEntity> getManagerList() {
        return managerList;
    }

    public void setManagerList(List<RoomMemberEntity> managerList) {
        this.managerList = managerList;
    }

    /**
     * Its only declared constructor is the protected Parcel one, so code outside its package and
     * subclasses gets instances through CREATOR.
     */
    public static class RoomMemberEntity implements Parcelable {
        private int uid;
        private int sex;
        private int post;
        private int level;
        private String nickName;
        private String faceimg;
        private String barName;
        private int activity;
        private int age;
        private String constellation;

        public String getConstellation() {
            return constellation;
        }

        public void setConstellation(String constellation) {
            this.constellation = constellation;
        }

        public int getAge() {
            return age;
        }

        public void setAge(int age) {
            this.age = age;
        }

        public void setUid(int uid) {
            this.uid = uid;
        }

        public void setSex(int sex) {
            this.sex = sex;
        }

        public void setPost(int post) {
            this.post = post;
        }

        public void setLevel(int level) {
            this.level = level;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public String getFaceimg() {
            return faceimg;
        }

        public void setFaceimg(String faceimg) {
            this.faceimg = faceimg;
        }

        public void setBarName(String barName) {
            this.barName = barName;
        }

        public void setActivity(int activity) {
            this.activity = activity;
        }

        public int getUid() {
            return uid;
        }

        public int getSex() {
            return sex;
        }

        public int getPost() {
            return post;
        }

        public int getLevel() {
            return level;
        }

        public String getNickName() {
            return nickName;
        }

        public String getBarName() {
            return barName;
        }

        public int getActivity() {
            return activity;
        }

        /**
         * Reads in the write order: the ints uid, sex, post and level, then the strings nickName,
         * faceimg and barName, then activity, age and constellation. A new field has to be added
         * at the same point in both this constructor and writeToParcel.
         */
        protected RoomMemberEntity(Parcel in) {
            uid = in.readInt();
            sex = in.readInt();
            post = in.readInt();
            level = in.readInt();
            nickName = in.readString();
            faceimg = in.readString();
            barName = in.readString();
            activity = in.readInt();
            age = in.readInt();
            constellation = in.readString();
        }

        public static final Creator<RoomMemberEntity> CREATOR = new Creator<RoomMemberEntity>() {
            @Override
            public RoomMemberEntity createFromParcel(Parcel in) {
                return new RoomMemberEntity(in);
            }

            @Override
            public RoomMemberEntity[] newArray(int size) {
                return new RoomMemberEntity[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Must mirror the Parcel constructor exactly. A Parcel stores no field names, so
            // swapping a pair such as sex and post would silently exchange their values when read
            // back.
            dest.writeInt(uid);
            dest.writeInt(sex);
            dest.writeInt(post);
            dest.writeInt(level);
            dest.writeString(nickName);
            dest.writeString(faceimg);
            dest.writeString(barName);
            dest.writeInt(activity);
            dest.writeInt(age);
            dest.writeString(constellation);
        }
    }


}
