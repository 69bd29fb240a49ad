/*
 * Red-packet message for one-to-one chat. Builder values enter through initFromBuilder, buildJson
 * writes all eight fields under MessageConstants keys, and updateValueFromJson reads them back, so
 * state and bId survive a write and a read. Only state and bId can change after construction, and
 * both of their setters call setDirty().
 */
package com.didi.live.entity.im.chat.core.chat;

import com.didi.live.entity.im.chat.core.base.MessageConstants;
import com.didi.live.entity.im.chat.core.base.SingleBaseMessage;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 单聊红包消息. type: 1 普通红包, 2 口令红包, 3 红包被领取的通知, 4 领取结果; state: 0 未领取,
 * 1 已领取 (type 3 notices carry 2). bId is the server's red packet id, known only after sending
 * succeeded. coin is stored under MessageConstants.COIN ("diamond").
 */
public class SingleHongBaoMessage extends SingleBaseMessage {
    private String touid;
    private int type;
    private String command;
    private String content;
    private float coin;
    private String nickname;
    private int state;
    private String bId;

    public SingleHongBaoMessage() {
        super();
    }

    public SingleHongBaoMessage(BaseBuilder builder) {
        super(builder);
    }

    @Override
    protected JSONObject buildJson() throws JSONException {
        JSONObject object = new JSONObject();
        object.put(MessageConstants.TO_UID, touid);
        object.put(MessageConstants.TYPE, type);
        object.put(MessageConstants.COMMAND, command);
        object.put(MessageConstants.CONTENT, content);
        // The float widens to double when stored: 0.1f is stored as 0.10000000149011612 and cast
        // back to 0.1f when read. A NaN or infinite coin makes put throw JSONException.
        object.put(MessageConstants.COIN, coin);
        object.put(MessageConstants.NICKNAME, nickname);
        object.put(MessageConstants.STATE, state);
        object.put(MessageConstants.B_ID, bId);
        return object;
    }

    @Override
    protected void updateValueFromJson() {
        touid = json.optString(MessageConstants.TO_UID, null);
        type = json.optInt(MessageConstants.TYPE);
        command = json.optString(MessageConstants.COMMAND, null);
        content = json.optString(MessageConstants.CONTENT, null);
        // A missing or non-numeric COIN reads as 0 through the fallback, while the int fields use
        // optInt's own 0 default. Missing strings come back as null.
        coin = (float) json.optDouble(MessageConstants.COIN, 0);
        nickname = json.optString(MessageConstants.NICKNAME, null);
        state = json.optInt(MessageConstants.STATE);
        bId = json.optString(MessageConstants.B_ID, null);
    }

    @Override
    protected void initFromBuilder(BaseBuilder baseBuilder) {
        // Requires a SingleHongBaoMessageBuilder; any other builder type throws
        // ClassCastException.
        SingleHongBaoMessageBuilder builder = (SingleHongBaoMessageBuilder) baseBuilder;
        touid = builder.touid;
        type = builder.type;
        command = builder.command;
        content = builder.content;
        coin = builder.coin;
        nickname = builder.nickname;
        state = builder.state;
        bId = builder.bId;
    }

    public String getTouid() {
        return touid;
    }

    public int getType() {
        return type;
    }

    public String getCommand() {
        return command;
    }

    public String getContent() {
        return content;
    }

    public float getCoin() {
        return coin;
    }

    public String getNickname() {
        return nickname;
    }

    public int getState() {
        return state;
    }

    /**
     * Changes the stored state in place and calls setDirty(). For example, marking an unclaimed
     * packet as claimed moves state from 0 to 1.
     */
    public void setState(int state) {
        this.state = state;
        setDirty();
    }

    public String getbId() {
        return bId;
    }

    /**
     * Replaces whatever bId the builder gave, which is null if it was never set. A null bId is
     * left out of buildJson's output, and reading it back gives null again.
     */
    public void setbId(String bId) {
        this.bId = bId;
        setDirty();
    }

    public static class SingleHongBaoMessageBuilder extends BaseBuilder {
        private String touid;
        private int type;
        private String command;
        private String content;
        private float coin;
        private String nickname;
        private int state;
        private String bId;

        /**
         * Sets the message type. The separate type field, chosen via type(), is a sub-kind within
         * this one message type.
         */
        public SingleHongBaoMessageBuilder() {
            msgType(MSG_TYPE_HONG_BAO);
        }

        public SingleHongBaoMessageBuilder touid(String touid) {
            this.touid = touid;
            return this;
        }

        public SingleHongBaoMessageBuilder type(int type) {
            this.type = type;
            return this;
        }

        public SingleHongBaoMessageBuilder command(String command) {
            this.command = command;
            return this;
        }

        public SingleHongBaoMessageBuilder content(String content) {
            this.content = content;
            return this;
        }

        public SingleHongBaoMessageBuilder coin(float coin) {
            this.coin = coin;
            return this;
        }

        public SingleHongBaoMessageBuilder nickname(String nickname) {
            this.nickname = nickname;
            return this;
        }

        public SingleHongBaoMessageBuilder state(int state) {
            this.state = state;
            return this;
        }

        public SingleHongBaoMessageBuilder bId(String bId) {
            this.bId = bId;
            return this;
        }
    }
}
