/*
 * Describes one live room card that can travel between Android components as a Parcelable.
 * writeToParcel writes the fifteen fields in a fixed order, and the Parcel constructor, called by
 * CREATOR, reads them back in that same order to rebuild the object. The remaining methods are
 * plain getters.
 */
package com.didi.live.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A live room card: the anchor's profile, the room and its live state.
 * haveMC 1 means the anchor is live now; lastLiveTime is epoch milliseconds, 0 if never live.
 */
public class RoomEntity implements Parcelable {
    private int roomId;
    private int uid;
    private String nickname;
    private String face;
    private String faceimg;
    private String city;
    private String introduce;
    private int sex;
    private int age;
    private int level;
    private int lev;
    private int hot;
    private int like;
    private int haveMC;
    private long lastLiveTime;

    /**
     * The no-argument constructor leaves every field at its default, 0 or null.
     */
    public RoomEntity() {
    }

    /**
     * This must read exactly the order and types that writeToParcel writes. A new field has to go
     * into the same slot in both, or every later value lands in the wrong field.
     */
    protected RoomEntity(Parcel in) {
        roomId = in.readInt();
        uid = in.readInt();
        nickname = in.readString();
        face = in.readString();
        faceimg = in.readString();
        city = in.readString();
        introduce = in.readString();
        sex = in.readInt();
        age = in.readInt();
        level = in.readInt();
        lev = in.readInt();
        hot = in.readInt();
        like = in.readInt();
        haveMC = in.readInt();
        lastLiveTime = in.readLong();
    }

    /**
     * Android's Parcelable needs this static CREATOR field to rebuild RoomEntity objects and
     * arrays.
     */
    public static final Creator<RoomEntity> CREATOR = new Creator<RoomEntity>() {
        @Override
        public RoomEntity createFromParcel(Parcel in) {
            return new RoomEntity(in);
        }

        @Override
        public RoomEntity[] newArray(int size) {
            // newArray only allocates the array; its entries stay null until filled.
            return new RoomEntity[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 means the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order of these writes is the contract with the Parcel constructor above.
        dest.writeInt(roomId);
        dest.writeInt(uid);
        dest.writeString(nickname);
        dest.writeString(face);
        dest.writeString(faceimg);
        dest.writeString(city);
        dest.writeString(introduce);
        dest.writeInt(sex);
        dest.writeInt(age);
        dest.writeInt(level);
        dest.writeInt(lev);
        dest.writeInt(hot);
        dest.writeInt(like);
        dest.writeInt(haveMC);
        dest.writeLong(lastLiveTime);
    }

    public int getRoomId() {
        return roomId;
    }

    public int getUid() {
        return uid;
    }

    public String getNickname() {
        return nickname;
    }

    public String getFace() {
        return face;
    }

    public String getFaceimg() {
        return faceimg;
    }

    public String getCity() {
        return city;
    }

    public String getIntroduce() {
        return introduce;
    }

    public int getSex() {
        return sex;
    }

    public int getAge() {
        return age;
    }

    public int getLevel() {
        return level;
    }

    public int getLev() {
        return lev;
    }

    public int getHot() {
        return hot;
    }

    public int getLike() {
        return like;
    }

    public int getHaveMC() {
        return haveMC;
    }

    public long getLastLiveTime() {
        return lastLiveTime;
    }
}
