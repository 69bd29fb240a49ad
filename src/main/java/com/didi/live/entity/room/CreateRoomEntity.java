/*
 * Response to creating a room, carrying the new room's details in the nested RoomEntity. The class
 * is Parcelable, but its parcel form holds no fields: writeToParcel writes nothing and the Parcel
 * constructor reads nothing, so a copy rebuilt from a parcel has room null.
 */
package com.didi.live.entity.room;

import android.os.Parcel;
import android.os.Parcelable;

import com.didi.live.base.BaseEntity.BaseResponse;

public class CreateRoomEntity extends BaseResponse implements Parcelable {

    public RoomEntity room;

    protected CreateRoomEntity(Parcel in) {
    }

    public static final Creator<CreateRoomEntity> CREATOR = new Creator<CreateRoomEntity>() {
        @Override
        public CreateRoomEntity createFromParcel(Parcel in) {
            return new CreateRoomEntity(in);
        }

        @Override
        public CreateRoomEntity[] newArray(int size) {
            return new CreateRoomEntity[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    public static class RoomEntity {
        /**
         * Declared as Object, so a value of any type can be stored here.
         */
        public Object createTime;
        public String faceimg;
        public String city;
        public String roomName;
        public int roomId;
        public int cityCode;
        public int hot;
        public int uid;
    }
}
