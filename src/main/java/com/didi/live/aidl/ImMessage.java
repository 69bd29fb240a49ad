package com.didi.live.aidl;

import android.os.Parcel;
import android.os.Parcelable;

import com.didi.live.base.BaseEntity.BaseSocketPacket;
import com.didi.live.socket.YzMessage;

/**
 * Room socket packet, handed to MyRoomService as an Intent extra. The command id, the sender uid
 * and the JSON body are those of the wrapped YzMessage.
 */
public class ImMessage extends BaseSocketPacket {

    public ImMessage() {
    }

    protected ImMessage(Parcel in) {
        super(in);
    }

    /**
     * Parcelable requires this CREATOR; all reading is left to BaseSocketPacket.
     */
    public static final Parcelable.Creator<ImMessage> CREATOR = new Parcelable.Creator<ImMessage>() {
        @Override
        public ImMessage createFromParcel(Parcel in) {
            return new ImMessage(in);
        }

        @Override
        public ImMessage[] newArray(int size) {
            return new ImMessage[size];
        }
    };

    /**
     * Collects cid, uid and body keys on a YzMessage.Builder; build2 wraps the built message.
     */
    public static class Builder {
        private YzMessage.Builder builder = new YzMessage.Builder();

        public Builder setCid2(int cid) {
            builder.setCid(cid);
            return this;
        }

        /**
         * A null uid (no signed-in user) keeps the YzMessage default.
         */
        public Builder setUid2(String uid) {
            if (uid != null) {
                // A uid that is not numeric throws NumberFormatException here.
                builder.setUid(Long.parseLong(uid));
            }
            return this;
        }

        public Builder putString(String key, String value) {
            builder.addKV(key, value);
            return this;
        }

        public Builder putInt(String key, int value) {
            builder.addKV(key, value);
            return this;
        }

        public Builder putLong(String key, long value) {
            builder.addKV(key, value);
            return this;
        }

        /**
         * Each call wraps a fresh build of the one YzMessage.Builder that the setters filled.
         */
        public ImMessage build2() {
            ImMessage message = new ImMessage();
            message.message = builder.build();
            return message;
        }
    }
}
