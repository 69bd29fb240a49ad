/*
 * Holds end-of-live figures (times, bonds, look and like counts, cause, roomId) plus a nickname, a
 * face and a Bitmap, and makes them Parcelable. Only the fields declared in this class are written
 * to the parcel.
 */
package com.didi.live.entity.im.room;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

import com.didi.live.base.BaseEntity.BaseStatusPacket;

public class EndLive extends BaseStatusPacket implements Parcelable {
    public String face;
    public String nickname;
    public long times;
    public long bonds;
    public long looknum;
    public long likenum;
    public boolean liked;
    public int cause;
    public int roomId;
    public Bitmap loadingbitmap;

    /**
     * No-arg constructor for building an instance field by field; the Parcel constructor serves
     * CREATOR.
     */
    public EndLive() {
    }

    protected EndLive(Parcel in) {
        times = in.readLong();
        bonds = in.readLong();
        looknum = in.readLong();
        likenum = in.readLong();
        // liked crosses the parcel as a byte: writeToParcel writes 1 for true and 0 for false, and
        // any nonzero byte reads back as true.
        liked = in.readByte() != 0;
        cause = in.readInt();
        nickname = in.readString();
        face = in.readString();
        roomId = in.readInt();
        // The Bitmap is nested as a Parcelable using its own class loader; a null bitmap writes a
        // null marker and reads back as null.
        loadingbitmap = in.readParcelable(Bitmap.class.getClassLoader());
    }

    public static final Creator<EndLive> CREATOR = new Creator<EndLive>() {
        @Override
        public EndLive createFromParcel(Parcel in) {
            return new EndLive(in);
        }

        @Override
        public EndLive[] newArray(int size) {
            return new EndLive[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the Parcel constructor exactly. It differs from the field
        // declaration order, for example nickname before face here.
        dest.writeLong(times);
        dest.writeLong(bonds);
        dest.writeLong(looknum);
        dest.writeLong(likenum);
        dest.writeByte((byte) (liked ? 1 : 0));
        dest.writeInt(cause);
        dest.writeString(nickname);
        dest.writeString(face);
        dest.writeInt(roomId);
        dest.writeParcelable(loadingbitmap, flags);
    }
}
