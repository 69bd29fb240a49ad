/*
 * Holds one socket message: numeric header fields plus a JSON text body. Instances come either
 * from Builder or from a Parcel through CREATOR. Builder fills in defaults, takes the next
 * sequence number from the shared static counter, and turns collected key/value pairs into the
 * body. Parcel writing and reading use one fixed field order.
 */
package com.didi.live.socket;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class YzMessage implements Parcelable,Serializable {
    /**
     * Kept fixed so that Java deserialization accepts any stream written with this same value;
     * changing it makes previously serialized messages unreadable.
     */
    private static final long serialVersionUID = 9022061223841653620L;
    private int pid;
    private int version; // 版本号
    private int cid;
    private int sid; // 序列号
    private long uid; // 用户id
    private long timer; // 时间戳 毫秒
    private int extend1; // 自定义
    private int appversion; // 用户端APP版本号
    private String json; // json 串
    /**
     * Shared by the whole process and starting at 1. Each new Builder takes the current value as
     * its sid and then increments it, so the first two builders get 1 and 2.
     */
    private static int MsgIndex = 1; // 下一个序列号

    /**
     * Private, so other code gets instances only from Builder.build or the Parcel constructor.
     */
    private YzMessage(Builder b) {
        this.pid = b.pid;
        this.version = b.version;
        this.cid = b.cid;
        this.sid = b.sid;
        this.uid = b.uid;
        this.timer = b.timer;
        this.extend1 = b.extend1;
        this.appversion = b.appversion;
        this.json = b.json;
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them. A change to one method must
     * be mirrored in the other, or every later field is read from the wrong position.
     */
    protected YzMessage(Parcel in) {
        pid = in.readInt();
        version = in.readInt();
        cid = in.readInt();
        sid = in.readInt();
        uid = in.readLong();
        timer = in.readLong();
        extend1 = in.readInt();
        appversion = in.readInt();
        json = in.readString();
    }

    public static final Creator<YzMessage> CREATOR = new Creator<YzMessage>() {
        @Override
        public YzMessage createFromParcel(Parcel in) {
            return new YzMessage(in);
        }

        @Override
        public YzMessage[] newArray(int size) {
            return new YzMessage[size];
        }
    };

    public static long getSerialVersionUID() {
        return serialVersionUID;
    }

    public static int getMsgIndex() {
        return MsgIndex;
    }

    public static void setMsgIndex(int msgIndex) {
        MsgIndex = msgIndex;
    }

    public int getPid() {
        return pid;
    }

    public void setPid(int pid) {
        this.pid = pid;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public int getCid() {
        return cid;
    }

    public void setCid(int cid) {
        this.cid = cid;
    }

    public int getSid() {
        return sid;
    }

    public void setSid(int sid) {
        this.sid = sid;
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public long getTimer() {
        return timer;
    }

    public void setTimer(long timer) {
        this.timer = timer;
    }

    public int getExtend1() {
        return extend1;
    }

    public void setExtend1(int extend1) {
        this.extend1 = extend1;
    }

    public int getAppversion() {
        return appversion;
    }

    public void setAppversion(int appversion) {
        this.appversion = appversion;
    }

    /**
     * Never returns null: a null body, possible after setJson(null) or after unparcelling a null
     * string, reads as "{}".
     */
    public String getJson() {
        return json == null ? "{}" : json;
    }

    public void setJson(String json) {
        this.json = json;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(pid);
        parcel.writeInt(version);
        parcel.writeInt(cid);
        parcel.writeInt(sid);
        parcel.writeLong(uid);
        parcel.writeLong(timer);
        parcel.writeInt(extend1);
        parcel.writeInt(appversion);
        parcel.writeString(json);
    }

    @Override
    public String toString() {
        // Prints the raw field, so a null body shows as null here while getJson gives "{}".
        return "YzMessage{" +
                "pid=" + pid +
                ", version=" + version +
                ", cid=" + cid +
                ", sid=" + sid +
                ", uid=" + uid +
                ", timer=" + timer +
                ", extend1=" + extend1 +
                ", appversion=" + appversion +
                ", json='" + json + '\'' +
                '}';
    }

    /**
     * 建造者
     */
    public static class Builder {
        private int pid;
        private int version; // 版本号
        private int cid;
        private int sid; // 序列号
        private long uid; // 用户id
        private long timer; // 时间戳 毫秒
        private int extend1; // 自定义
        private int appversion; // 用户端APP版本号
        private String json; // json 串

        /**
         * Collects the addKV pairs; it becomes the body only if no json string was set before
         * build.
         */
        private JSONObject jsonObject;


        /**
         * Defaults are pid 1, version 1, cid 10000, uid 1, extend1 0, appversion 0, and timer set
         * to the current time in ms. sid consumes a MsgIndex value even if setSid overrides it
         * later.
         */
        public Builder() {
            this.pid = 1;
            this.version = 1;
            this.cid = 10000;
            this.sid = MsgIndex++;
            this.uid = 1L;
            this.timer = System.currentTimeMillis();
            this.extend1 = 0;
            this.appversion = 0;

            this.jsonObject = new JSONObject();
        }

        /**
         * Replaces any earlier value under the same key. A JSONException is only printed and the
         * builder is still returned, so a failed put leaves that key out.
         */
        public Builder addKV(String key, String value) {
            try {
                this.jsonObject.put(key, value);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return this;
        }

        public Builder addKV(String key, long value) {
            try {
                this.jsonObject.put(key, value);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return this;
        }

        public Builder addKV(String key, int value) {
            try {
                this.jsonObject.put(key, value);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return this;
        }

        public Builder setPid(int pid) {
            this.pid = pid;
            return this;
        }

        public Builder setVersion(int version) {
            this.version = version;
            return this;
        }

        public Builder setCid(int cid) {
            this.cid = cid;
            return this;
        }

        public Builder setSid(int sid) {
            this.sid = sid;
            return this;
        }

        public Builder setUid(long uid) {
            this.uid = uid;
            return this;
        }

        public Builder setTimer(long timer) {
            this.timer = timer;
            return this;
        }

        public Builder setExtend1(int extend1) {
            this.extend1 = extend1;
            return this;
        }

        public Builder setAppversion(int appversion) {
            this.appversion = appversion;
            return this;
        }

        /**
         * An explicit body takes precedence, and build then ignores every addKV pair.
         */
        public Builder setJson(String json) {
            this.json = json;
            return this;
        }

        /**
         * With no json set, the collected pairs are serialized, e.g. addKV("a", 1) gives {"a":1}.
         * The result is stored in the builder, so a later build returns the same body and sid even
         * after further addKV calls.
         */
        public YzMessage build() {
            if (this.json == null) {
                this.json = this.jsonObject.toString();
            }
            return new YzMessage(this);
        }
    }
}
