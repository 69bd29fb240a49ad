/*
 * Describes a red packet and the members listed under it, and makes every level Parcelable.
 * HongbaoDetail wraps one HongbaoInfo, which holds the packet's own fields and a list of
 * MemberEntity. Writing the outer object writes info, which then writes its list; reading follows
 * the same path through each CREATOR. Each read order must mirror its write order exactly.
 */
package com.didi.live.entity.im.room;

import android.os.Parcel;
import android.os.Parcelable;

import com.didi.live.base.BaseEntity.BaseRoomResponse;

import java.util.List;

public class HongbaoDetail extends BaseRoomResponse implements Parcelable {
    public HongbaoInfo info;

    protected HongbaoDetail(Parcel in) {
        // Only info is written and read; inherited response fields are not part of this parcel.
        info = in.readParcelable(HongbaoInfo.class.getClassLoader());
    }

    public static final Creator<HongbaoDetail> CREATOR = new Creator<HongbaoDetail>() {
        @Override
        public HongbaoDetail createFromParcel(Parcel in) {
            return new HongbaoDetail(in);
        }

        @Override
        public HongbaoDetail[] newArray(int size) {
            return new HongbaoDetail[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(info, flags);
    }

    public static class HongbaoInfo implements Parcelable {
        /**
         * face : img/1000485.jpg
         * grabnum : 0
         * msg : 恭喜发财
         * num : 0
         * id : 0000000659275fb2w6M5kWqL00000004
         * sex : 2
         * list : []
         */

        public String face;
        public int sex;
        public int grabnum;
        public String id;
        public String msg;
        public String nickname;
        public int num;
        public int type;
        public int from;
        public int uid;
        public long useTime;

        /**
         * Left null unless assigned; writeTypedList writes a null list as a -1 marker, and
         * createTypedArrayList turns that back into null.
         */
        public List<MemberEntity> list;

        /**
         * One member entry; its parcel order is face, sex, grabtime, guid, id, nickname, num,
         * isLucky.
         */
        public static class MemberEntity implements Parcelable {
            /**
             * face : img/1000015.JPG
             * sex : 2
             * grabtime : 2017-08-08 11:56
             * guid : 1000475
             * id : 10
             * num : 7
             */

            public String face;
            public int sex;
            public String grabtime;
            public String guid;
            public int id;
            public String nickname;
            /**
             * Stored as a float, so fractional amounts survive the parcel unchanged.
             */
            public float num;

            /**
             * 是否为手气最佳
             */
            public boolean isLucky;

            /**
             * No-arg constructor for building members field by field outside the parcel path.
             */
            public MemberEntity() {
            }

            protected MemberEntity(Parcel in) {
                face = in.readString();
                sex = in.readInt();
                grabtime = in.readString();
                guid = in.readString();
                id = in.readInt();
                nickname = in.readString();
                num = in.readFloat();
                // isLucky travels as a byte: 1 for true and 0 for false, and any nonzero byte
                // reads as true.
                isLucky = in.readByte() == 0 ? false : true;
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(face);
                dest.writeInt(sex);
                dest.writeString(grabtime);
                dest.writeString(guid);
                dest.writeInt(id);
                dest.writeString(nickname);
                dest.writeFloat(num);
                dest.writeByte((byte) (isLucky ? 1 : 0));
            }

            public static final Creator<MemberEntity> CREATOR = new Creator<MemberEntity>() {
                @Override
                public MemberEntity createFromParcel(Parcel in) {
                    return new MemberEntity(in);
                }

                @Override
                public MemberEntity[] newArray(int size) {
                    return new MemberEntity[size];
                }
            };
        }

        /**
         * No-arg constructor for building an info object field by field; the Parcel constructor
         * serves CREATOR.
         */
        public HongbaoInfo() {
        }

        protected HongbaoInfo(Parcel in) {
            face = in.readString();
            sex = in.readInt();
            grabnum = in.readInt();
            id = in.readString();
            msg = in.readString();
            nickname = in.readString();
            num = in.readInt();
            // from is written and read before type, unlike the field declaration order; changing
            // only one side would put each value into the other field.
            from = in.readInt();
            type = in.readInt();
            uid = in.readInt();
            useTime = in.readLong();
            // The list is read last because writeToParcel writes it last, and MemberEntity.CREATOR
            // rebuilds each element.
            list = in.createTypedArrayList(MemberEntity.CREATOR);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(face);
            dest.writeInt(sex);
            dest.writeInt(grabnum);
            dest.writeString(id);
            dest.writeString(msg);
            dest.writeString(nickname);
            dest.writeInt(num);
            dest.writeInt(from);
            dest.writeInt(type);
            dest.writeInt(uid);
            dest.writeLong(useTime);
            dest.writeTypedList(list);
        }

        public static final Creator<HongbaoInfo> CREATOR = new Creator<HongbaoInfo>() {
            @Override
            public HongbaoInfo createFromParcel(Parcel in) {
                return new HongbaoInfo(in);
            }

            @Override
            public HongbaoInfo[] newArray(int size) {
                return new HongbaoInfo[size];
            }
        };

        /**
         * Int constants 0 and 1, declared next to the from field, which is an int carried through
         * the parcel.
         */
        public static final int FROM_ROOM = 0;
        public static final int FROM_SINGLE = 1;
    }
}
