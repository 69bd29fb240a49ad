package com.didi.live.aidl;

import android.os.Parcel;
import android.os.Parcelable;

import com.didi.live.base.BaseEntity.BaseSocketPacket;
import com.didi.live.socket.YzMessage;

/**
 * IM packet carried between the app process and the IM process (IChat / MessageResponseHandler).
 * uid is the user the packet is addressed to (for received packets, the signed-in user).
 */
public class MessagePacket extends BaseSocketPacket {

    /**
     * Defaults to 0 when the builder never set it.
     */
    public long uid;

    public MessagePacket() {
    }

    /**
     * Reads the fields of BaseSocketPacket first, then uid, the order writeToParcel writes them.
     */
    protected MessagePacket(Parcel in) {
        // Must stay in step with writeToParcel: base fields first, then uid.
        super(in);
        uid = in.readLong();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeLong(uid);
    }

    public static final Parcelable.Creator<MessagePacket> CREATOR = new Parcelable.Creator<MessagePacket>() {
        @Override
        public MessagePacket createFromParcel(Parcel in) {
            return new MessagePacket(in);
        }

        @Override
        public MessagePacket[] newArray(int size) {
            return new MessagePacket[size];
        }
    };

    /**
     * Fields that are never set stay at uid 0 and a null message.
     */
    public static class Builder {
        private long uid;
        private YzMessage message;

        public Builder setUid(long uid) {
            this.uid = uid;
            return this;
        }

        public Builder setMessage(YzMessage message) {
            this.message = message;
            return this;
        }

        public MessagePacket build() {
            MessagePacket packet = new MessagePacket();
            packet.uid = uid;
            packet.message = message;
            return packet;
        }
    }
}
