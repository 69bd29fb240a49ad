/*
 * Carries a port, an ip and a barId as one Parcelable value, so the three can be written to and
 * rebuilt from an Android Parcel together.
 */
package com.didi.live.entity.im.logic;

import android.os.Parcel;
import android.os.Parcelable;

public class RoomServiceStartupBean implements Parcelable {
    public int port;
    public String ip;
    public String barId;

    public RoomServiceStartupBean(int port, String ip, String barId) {
        this.port = port;
        this.ip = ip;
        this.barId = barId;
    }

    /**
     * Reads the fields in the same order writeToParcel writes them (port, ip, barId); changing one
     * order without the other shifts every later value.
     */
    protected RoomServiceStartupBean(Parcel in) {
        port = in.readInt();
        ip = in.readString();
        barId = in.readString();
    }

    /**
     * The Android framework uses this to rebuild single instances and arrays from a Parcel.
     */
    public static final Creator<RoomServiceStartupBean> CREATOR = new Creator<RoomServiceStartupBean>() {
        @Override
        public RoomServiceStartupBean createFromParcel(Parcel in) {
            return new RoomServiceStartupBean(in);
        }

        @Override
        public RoomServiceStartupBean[] newArray(int size) {
            return new RoomServiceStartupBean[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(port);
        dest.writeString(ip);
        dest.writeString(barId);
    }
}
