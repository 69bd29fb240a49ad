/*
 * Base for chat messages: it keeps the shared metadata (id, sender, time, time state, read and
 * send status, type) and a JSON payload that each subclass maps to and from its own fields through
 * three abstract hooks. A BaseBuilder, often filled from a database Cursor, feeds the constructor.
 * The constructor parses the builder's JSON and calls updateValueFromJson, or calls
 * initFromBuilder when no JSON is given. The JSON object is cached behind a dirty flag, and
 * getJson rebuilds it through buildJson only while that flag is set, so code that changes subclass
 * fields must call setDirty first.
 */
package com.didi.live.entity.im.chat.core.base;

import android.database.Cursor;

import com.didi.live.entity.room.RoomPacket;
import com.didi.live.util.UserSession;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseMessage extends RoomPacket {

    /**
     * Values stored in send_status; READ_STATE_READ and READ_STATE_UNREAD below play the same role
     * for read_status.
     */
    public static final int SEND_STATUS_SUCCESSED     = 1;
    public static final int SEND_STATUS_FAILED        = 0;

    public static final int MSG_TYPR_GROUP_NOTIFY = 3;
    protected String msgid;
    protected String from_uid;
    protected long msg_time;
    protected int timestate;
    protected int read_status;
    protected int send_status;
    private int msg_type;
    protected JSONObject json;

    public static final int READ_STATE_READ = 1;
    public static final int READ_STATE_UNREAD = 0;
    /**
     * Starts true so a message made by the no-argument constructor, or through initFromBuilder,
     * builds its JSON on the first getJson call.
     */
    private boolean dirty = true;

    public BaseMessage() {

    }

    /**
     * Both hooks run inside this superclass constructor, before the subclass's own field
     * initializers and constructor body. If the builder's JSON fails to parse, the stack trace is
     * printed, json stays null, dirty stays true and initFromBuilder is not called either.
     */
    public BaseMessage(BaseBuilder builder) {
        msgid = builder.msgid;
        msg_type = builder.msgType;
        from_uid = builder.fromUid;
        msg_time = builder.msgTime;
        timestate = builder.timeState;
        read_status = builder.readStatus;
        send_status = builder.sendStatus;
        if (builder.json != null) {
            try {
                json = new JSONObject(builder.json);
                updateValueFromJson();
                dirty = false;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else
            initFromBuilder(builder);
    }

    /**
     * from_uid must be non-null, otherwise equals is called on null and throws
     * NullPointerException.
     */
    public boolean isFromMe() {
        return from_uid.equals(UserSession.getUid());
    }

    protected abstract JSONObject buildJson() throws JSONException;

    protected abstract void updateValueFromJson();

    protected abstract void initFromBuilder(BaseBuilder builder);

    public String getMsgid() {
        return msgid;
    }

    public void setMsgid(String msgid) {
        this.msgid = msgid;
    }

    public String getFrom_uid() {
        return from_uid;
    }

    public void setFrom_uid(String from_uid) {
        this.from_uid = from_uid;
    }

    public long getMsg_time() {
        return msg_time;
    }

    public void setMsg_time(long msg_time) {
        this.msg_time = msg_time;
    }

    public int getTimestate() {
        return timestate;
    }

    public void setTimestate(int timestate) {
        this.timestate = timestate;
    }

    public int getRead_status() {
        return read_status;
    }

    public void setRead_status(int read_status) {
        this.read_status = read_status;
    }

    public int getSend_status() {
        return send_status;
    }

    public void setSend_status(int send_status) {
        this.send_status = send_status;
    }

    public int getMsg_type() {
        return msg_type;
    }

    public void setMsg_type(int msg_type) {
        this.msg_type = msg_type;
    }

    /**
     * Call after changing any field the payload is built from, because getJson only rebuilds while
     * this flag is set.
     */
    public void setDirty() {
        dirty = true;
    }

    /**
     * If buildJson throws, null is returned and dirty stays set, so the next call tries again.
     * Example: after setDirty the first call rebuilds and returns the new text, and a second call
     * returns the cached object's text.
     */
    public String getJson() {
        String jsonString = null;
        if (dirty) {
            try {
                json = buildJson();
                dirty = false;
                jsonString = json.toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (json != null)
            jsonString = json.toString();
        return jsonString;
    }

    @Override
    public int hashCode() {
        // Requires a non-null msgid.
        return msgid.hashCode();
    }

    @Override
    public String toString() {
        // The getJson call at the end can rebuild the payload and clear dirty as a side effect.
        StringBuilder strBuilder = new StringBuilder();
        strBuilder.append("msg_type:")
                .append(msg_type)
                .append(",")
                .append("msgid:")
                .append(msgid)
                .append(",")
                .append("msg_time:")
                .append(msg_time)
                .append(",")
                .append("timestate:")
                .append(timestate)
                .append(",")
                .append("read_status:")
                .append(read_status)
                .append(",")
                .append("send_status:")
                .append(send_status)
                .append(",")
                .append("from_uid:")
                .append(from_uid)
                .append(",")
                .append("json:")
                .append(getJson());
        return strBuilder.toString();
    }

    public static class BaseBuilder {
        private String msgid;
        private String fromUid;
        private long msgTime;
        private int timeState;
        private int readStatus;
        private int sendStatus;
        private String json;
        private int msgType;

        /**
         * The cursor must be on a row that has all eight named columns; the time state column is
         * time_state while the field is timestate. It returns a plain BaseBuilder, so any stored
         * json string is kept even for room messages.
         */
        public static BaseBuilder fromCursor(Cursor cursor) {
            return new BaseBuilder().msgid(cursor.getString(cursor.getColumnIndex("msgid"))).fromUid(
                            cursor.getString(cursor.getColumnIndex("from_uid"))).msgType
                            (cursor.getInt(cursor.getColumnIndex("msg_type")))
                            .msgTime(cursor.getLong(cursor.getColumnIndex("msg_time")))
                            .timeState(cursor.getInt(cursor.getColumnIndex("time_state")))
                            .readStatus(cursor.getInt(cursor.getColumnIndex("read_status")))
                            .sendStatus(cursor.getInt(cursor.getColumnIndex("send_status")))
                            .json(cursor.getString(cursor.getColumnIndex("json")));
        }

        /**
         * The unchecked cast types the result as whatever builder subclass the call site expects,
         * letting subclass builders chain setters without casts; a wrong target type fails with
         * ClassCastException at the call site.
         */
        public <T extends BaseBuilder> T msgid(String msgId) {
            msgid = msgId;
            return (T) this;
        }

        public <T extends BaseBuilder> T fromUid(String fromUid) {
            this.fromUid = fromUid;
            return (T) this;
        }

        public <T extends BaseBuilder> T msgTime(long msgTime) {
            this.msgTime = msgTime;
            return (T) this;
        }

        public <T extends BaseBuilder> T timeState(int timeState) {
            this.timeState = timeState;
            return (T) this;
        }

        public <T extends BaseBuilder> T readStatus(int readStatus) {
            this.readStatus = readStatus;
            return (T) this;
        }

        public <T extends BaseBuilder> T sendStatus(int sendStatus) {
            this.sendStatus = sendStatus;
            return (T) this;
        }

        public <T extends BaseBuilder> T json(String json) {
            this.json = json;
            return (T) this;
        }

        /**
         * Protected, so only subclass builders and code in this package, such as fromCursor, set
         * the type.
         */
        protected <T extends BaseBuilder> T msgType(int msgType) {
            this.msgType = msgType;
            return (T) this;
        }

        public int getMsgType() {
            return msgType;
        }
    }
}
