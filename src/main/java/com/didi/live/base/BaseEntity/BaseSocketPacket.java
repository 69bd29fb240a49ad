/*
 * Pairs a socket message with a sequence number so both can travel in an Android Parcel. The
 * Parcel constructor reads the message and then the sequence, the same order writeToParcel writes
 * them. CREATOR rebuilds packets through that constructor.
 */
package com.didi.live.base.BaseEntity;

import android.os.Parcel;
import android.os.Parcelable;

import com.didi.live.socket.YzMessage;

public class BaseSocketPacket implements Parcelable {
    public YzMessage message;
    /**
     * Stays 0 for packets built with the no-argument constructor.
     */
    public long sequence = 0;

    public BaseSocketPacket() {
    }

    /**
     * Reads must follow the write order, or the long would be taken from the wrong position in the
     * parcel.
     */
    protected BaseSocketPacket(Parcel in) {
        // The YzMessage class loader is passed so the nested Parcelable's class can be resolved.
        message = in.readParcelable(YzMessage.class.getClassLoader());
        sequence = in.readLong();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(message, flags);
        dest.writeLong(sequence);
    }

    public static final Parcelable.Creator<BaseSocketPacket> CREATOR = new Parcelable.Creator<BaseSocketPacket>() {
        @Override
        public BaseSocketPacket createFromParcel(Parcel in) {
            return new BaseSocketPacket(in);
        }

        @Override
        public BaseSocketPacket[] newArray(int size) {
            return new BaseSocketPacket[size];
        }
    };
}
