/*
 * Base for one-to-one gift messages. A builder's values reach the message through initFromBuilder.
 * buildJson turns the nine fields into a JSONObject under MessageConstants keys, and
 * updateValueFromJson restores them from json with the same keys, so a message that is written and
 * read back keeps its values. Subclasses such as the gift request only choose the message type.
 */
package com.didi.live.entity.im.chat.core.chat;

import com.didi.live.entity.im.chat.core.base.MessageConstants;
import com.didi.live.entity.im.chat.core.base.SingleBaseMessage;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 单聊礼物消息(收礼、索礼、送礼)的基类. nickname and sex are the other party's.
 */
public abstract class SingleGiftMessage extends SingleBaseMessage {
    /**
     * The receiver's uid, held as a String in the message, the JSON and the builder.
     */
    private String toUid;
    private String content;
    private int giftId;
    private String giftName;
    private int num;
    private int charm;
    private String icon;
    private String nickname;
    private int sex;

    public SingleGiftMessage() {
        super();
    }

    public SingleGiftMessage(BaseBuilder builder) {
        super(builder);
    }

    @Override
    protected JSONObject buildJson() throws JSONException {
        // Null strings are not stored, because put with a null value removes the key.
        // updateValueFromJson's null fallbacks then restore them as null.
        JSONObject object = new JSONObject();
        object.put(MessageConstants.TO_UID, toUid);
        object.put(MessageConstants.CONTENT, content);
        object.put(MessageConstants.GIFT_ID, giftId);
        object.put(MessageConstants.GIFT_NAME, giftName);
        object.put(MessageConstants.NUM, num);
        object.put(MessageConstants.CHARM, charm);
        object.put(MessageConstants.ICON, icon);
        object.put(MessageConstants.NICKNAME, nickname);
        object.put(MessageConstants.SEX, sex);
        return object;
    }

    @Override
    protected void updateValueFromJson() {
        toUid = json.optString(MessageConstants.TO_UID, null);
        content = json.optString(MessageConstants.CONTENT, null);
        // optInt falls back to 0 for a missing or non-numeric value, so a record without GIFT_ID,
        // NUM, CHARM or SEX reads those fields as 0.
        giftId = json.optInt(MessageConstants.GIFT_ID);
        giftName = json.optString(MessageConstants.GIFT_NAME, null);
        num = json.optInt(MessageConstants.NUM);
        charm = json.optInt(MessageConstants.CHARM);
        icon = json.optString(MessageConstants.ICON, null);
        nickname = json.optString(MessageConstants.NICKNAME, null);
        sex = json.optInt(MessageConstants.SEX);
    }

    @Override
    protected void initFromBuilder(BaseBuilder baseBuilder) {
        // Fails with ClassCastException unless the builder is a SingleGiftMessageBuilder subclass,
        // such as SingleAskForGiftMessageBuilder.
        SingleGiftMessageBuilder builder = (SingleGiftMessageBuilder) baseBuilder;
        toUid = builder.toUid;
        content = builder.content;
        giftId = builder.giftId;
        giftName = builder.giftName;
        num = builder.num;
        charm = builder.charm;
        icon = builder.icon;
        nickname = builder.nickname;
        sex = builder.sex;
    }

    /**
     * charm, icon and sex have no getters here; they travel only through the builder and the JSON.
     */
    public String getToUid() {
        return toUid;
    }

    public String getContent() {
        return content;
    }

    public int getGiftId() {
        return giftId;
    }

    public String getGiftName() {
        return giftName;
    }

    public int getNum() {
        return num;
    }

    public String getNickname() {
        return nickname;
    }

    /**
     * Abstract with no constructor, so it sets no message type, and a concrete subclass builder
     * must call msgType. Each setter returns this base type, so a subclass-only setter has to come
     * before these in a chain.
     */
    public static abstract class SingleGiftMessageBuilder extends BaseBuilder {
        private String toUid;
        private String content;
        private int giftId;
        private String giftName;
        private int num;
        private int charm;
        private String icon;
        private String nickname;
        private int sex;

        public SingleGiftMessageBuilder toUid(String toUid) {
            this.toUid = toUid;
            return this;
        }

        public SingleGiftMessageBuilder content(String content) {
            this.content = content;
            return this;
        }

        public SingleGiftMessageBuilder giftId(int giftId) {
            this.giftId = giftId;
            return this;
        }

        public SingleGiftMessageBuilder giftName(String giftName) {
            this.giftName = giftName;
            return this;
        }

        public SingleGiftMessageBuilder num(int num) {
            this.num = num;
            return this;
        }

        public SingleGiftMessageBuilder charm(int charm) {
            this.charm = charm;
            return this;
        }

        public SingleGiftMessageBuilder icon(String icon) {
            this.icon = icon;
            return this;
        }

        public SingleGiftMessageBuilder nickname(String nickname) {
            this.nickname = nickname;
            return this;
        }

        public SingleGiftMessageBuilder sex(int sex) {
            this.sex = sex;
            return this;
        }
    }
}
