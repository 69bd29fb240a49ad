/*
 * Paged response that lists ZhaiMember records. Each member is Parcelable so it can be passed
 * between Android components, which requires the parcel constructor and writeToParcel to agree
 * field for field.
 */
package com.didi.live.entity.netbean;

import android.os.Parcel;
import android.os.Parcelable;

import com.didi.live.base.BaseEntity.BaseResponse;

import java.util.List;

public class GetZhaiMembers extends BaseResponse {


    public int pi;
    public int totalcount;
    public int totalpage;
    public List<ZhaiMember> result;


    public static class ZhaiMember implements Parcelable {
        public int age;
        public String constellation;
        public String faceimg;
        public String nickName;
        public int uid;
        public int sex;
        public int level;
        public int campId;
        public int campPost;
        public int barPost;
        public String comment;
        public boolean isCheck;//是否已经选中标记


        /**
         * Reads the fields back in exactly the order writeToParcel writes them (uid, campId,
         * constellation and so on to isCheck). Adding or moving a field on only one side shifts
         * every later read and corrupts the rebuilt member.
         */
        protected ZhaiMember(Parcel in) {
            uid = in.readInt();
            campId = in.readInt();
            constellation = in.readString();
            sex = in.readInt();
            level = in.readInt();
            campPost = in.readInt();
            nickName = in.readString();
            age = in.readInt();
            faceimg = in.readString();
            barPost = in.readInt();
            comment = in.readString();
            // The flag travels as one byte: it is written as 1 or 0, and any nonzero byte reads
            // back as true.
            isCheck = in.readByte() != 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(uid);
            dest.writeInt(campId);
            dest.writeString(constellation);
            dest.writeInt(sex);
            dest.writeInt(level);
            dest.writeInt(campPost);
            dest.writeString(nickName);
            dest.writeInt(age);
            dest.writeString(faceimg);
            dest.writeInt(barPost);
            dest.writeString(comment);
            dest.writeByte((byte) (isCheck ? 1 : 0));
        }

        @Override
        public int describeContents() {
            // Returns zero because no file descriptors are written into the parcel.
            return 0;
        }

        /**
         * Android needs this to rebuild members from a parcel. newArray only allocates an array of
         * nulls of the requested size.
         */
        public static final Creator<ZhaiMember> CREATOR = new Creator<ZhaiMember>() {
            @Override
            public ZhaiMember createFromParcel(Parcel in) {
                return new ZhaiMember(in);
            }

            @Override
            public ZhaiMember[] newArray(int size) {
                return new ZhaiMember[size];
            }
        };
    }
}
