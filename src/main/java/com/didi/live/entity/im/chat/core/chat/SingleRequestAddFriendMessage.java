/*
 * Holds a friend request, made of the target uid, a message text and the sender's profile fields,
 * and moves them between builder, fields and JSON. buildJson starts from a fresh JSONObject, not
 * from a parent result, so the JSON holds exactly these eight keys. updateValueFromJson and
 * initFromBuilder likewise fill every field without calling the parent's versions. The builder
 * presets the type to MSG_TYPE_REQUEST_ADD_FRIEND, and each of its setters returns the builder so
 * calls can be chained.
 */
package com.didi.live.entity.im.chat.core.chat;

import com.didi.live.entity.im.chat.core.base.MessageConstants;
import com.didi.live.entity.im.chat.core.base.SingleBaseMessage;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 好友请求; the sender's profile (set id, nickname, sex, age, constellation, face) is kept with it.
 */
public class SingleRequestAddFriendMessage extends SingleBaseMessage {
    private String touid;
    private String content;
    private String setid;
    private String nickname;
    private int sex;
    private int age;
    private String constellation;
    private String face;

    public SingleRequestAddFriendMessage() {
        super();
    }

    public SingleRequestAddFriendMessage(BaseBuilder builder) {
        super(builder);
    }

    @Override
    protected JSONObject buildJson() throws JSONException {
        // For a null string field, put drops the key from the object, and optString(key, null)
        // reads a missing key back as null, so nulls survive a round trip; sex and age are always
        // written as numbers.
        JSONObject object = new JSONObject();
        object.put(MessageConstants.TO_UID, touid);
        object.put(MessageConstants.CONTENT, content);
        object.put(MessageConstants.SET_ID, setid);
        object.put(MessageConstants.NICKNAME, nickname);
        object.put(MessageConstants.SEX, sex);
        object.put(MessageConstants.AGE, age);
        object.put(MessageConstants.CONSTELLATION, constellation);
        object.put(MessageConstants.FACE, face);
        return object;
    }

    @Override
    protected void updateValueFromJson() {
        touid = json.optString(MessageConstants.TO_UID, null);
        content = json.optString(MessageConstants.CONTENT, null);
        setid = json.optString(MessageConstants.SET_ID, null);
        nickname = json.optString(MessageConstants.NICKNAME, null);
        // Missing SEX or AGE keys read as 0, matching an unset builder value, so a message rebuilt
        // from sparse JSON looks like one built without those setters.
        sex = json.optInt(MessageConstants.SEX);
        age = json.optInt(MessageConstants.AGE);
        constellation = json.optString(MessageConstants.CONSTELLATION, null);
        face = json.optString(MessageConstants.FACE, null);
    }

    @Override
    protected void initFromBuilder(BaseBuilder baseBuilder) {
        // Needs a SingleRequestAddFriendMessageBuilder; the cast throws ClassCastException for any
        // other builder type.
        SingleRequestAddFriendMessageBuilder builder = (SingleRequestAddFriendMessageBuilder) baseBuilder;
        touid = builder.touid;
        content = builder.content;
        setid = builder.setid;
        nickname = builder.nickname;
        sex = builder.sex;
        age = builder.age;
        constellation = builder.constellation;
        face = builder.face;
    }

    /**
     * The setters only store values; nothing is validated here, and initFromBuilder copies the
     * values as they are.
     */
    public static class SingleRequestAddFriendMessageBuilder extends BaseBuilder {
        private String touid;
        private String content;
        private String setid;
        private String nickname;
        private int sex;
        private int age;
        private String constellation;
        private String face;

        public SingleRequestAddFriendMessageBuilder() {
            msgType(MSG_TYPE_REQUEST_ADD_FRIEND);
        }

        public SingleRequestAddFriendMessageBuilder touid(String touid) {
            this.touid = touid;
            return this;
        }

        public SingleRequestAddFriendMessageBuilder content(String content) {
            this.content = content;
            return this;
        }

        public SingleRequestAddFriendMessageBuilder setid(String setid) {
            this.setid = setid;
            return this;
        }

        public SingleRequestAddFriendMessageBuilder nickname(String nickname) {
            this.nickname = nickname;
            return this;
        }

        public SingleRequestAddFriendMessageBuilder sex(int sex) {
            this.sex = sex;
            return this;
        }

        public SingleRequestAddFriendMessageBuilder age(int age) {
            this.age = age;
            return this;
        }

        public SingleRequestAddFriendMessageBuilder constellation(String constellation) {
            this.constellation = constellation;
            return this;
        }

        public SingleRequestAddFriendMessageBuilder face(String face) {
            this.face = face;
            return this;
        }
    }
}
