/*
 * Describes a voice clip. Its transfer data (object key, local path, thumbnail path, state, md5)
 * sits in one ObjectState, next to the duration. The no-argument constructor, updateValueFromJson
 * and initFromBuilder each create a new ObjectState. buildJson and updateValueFromJson map the
 * same six keys, while the builder supplies all of them except md5. The setters for key, state and
 * md5 change the ObjectState and then call setDirty.
 */
package com.didi.live.entity.im.chat.core.chat;

import com.didi.live.entity.im.chat.core.base.MessageConstants;
import com.didi.live.entity.im.chat.core.base.ObjectState;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 单聊语音消息. Like pictures, the transfer data lives in one shared ObjectState; duration is in
 * seconds. playing is view state only and is not stored.
 */
public class SingleVoiceMessage extends SingleContentMessage {
    private ObjectState objectState;
    private long duration;
    private boolean playing;

    public SingleVoiceMessage() {
        super();
        // The getters and setters dereference objectState without a null check, so it must exist
        // before any of them run.
        objectState = new ObjectState();
    }

    public SingleVoiceMessage(BaseBuilder builder) {
        super(builder);
    }

    @Override
    protected JSONObject buildJson() throws JSONException {
        JSONObject object = super.buildJson();
        object.put(MessageConstants.OBJKEY, objectState.imgkey);
        object.put(MessageConstants.OBJECT_PATH, objectState.objectPath);
        object.put(MessageConstants.THUMBNAIL_PATH, objectState.thumbnailPath);
        object.put(MessageConstants.STATE, objectState.state);
        object.put(MessageConstants.MD5, objectState.md5);
        // DURATION is written as a long; optLong reads a missing key back as 0.
        object.put(MessageConstants.DURATION, duration);
        return object;
    }

    @Override
    protected void updateValueFromJson() {
        super.updateValueFromJson();
        // A fresh ObjectState replaces any earlier one, so values from a previous load do not
        // carry over; missing string keys become null and a missing STATE becomes 0.
        objectState = new ObjectState();
        objectState.imgkey = json.optString(MessageConstants.OBJKEY, null);
        objectState.objectPath = json.optString(MessageConstants.OBJECT_PATH, null);
        objectState.thumbnailPath = json.optString(MessageConstants.THUMBNAIL_PATH, null);
        objectState.state = json.optInt(MessageConstants.STATE);
        objectState.md5 = json.optString(MessageConstants.MD5, null);
        duration = json.optLong(MessageConstants.DURATION);
    }

    @Override
    protected void initFromBuilder(BaseBuilder baseBuilder) {
        super.initFromBuilder(baseBuilder);
        SingleVoiceMessageBuilder builder = (SingleVoiceMessageBuilder) baseBuilder;
        // md5 has no builder setter, so it keeps whatever a new ObjectState holds until setMd5 is
        // called.
        objectState = new ObjectState();
        objectState.imgkey = builder.objKey;
        objectState.objectPath = builder.objectPath;
        objectState.thumbnailPath = builder.thumbnailPath;
        objectState.state = builder.state;
        duration = builder.duration;
    }

    /**
     * Returns the live ObjectState, not a copy, so changes made through it do not call setDirty.
     */
    public ObjectState getObjectState() {
        return objectState;
    }

    public String getObjKey() {
        return objectState.imgkey;
    }

    public void setObjKey(String objKey) {
        // Each of the three setters calls setDirty after its change; edits made directly on the
        // ObjectState do not.
        objectState.imgkey = objKey;
        setDirty();
    }

    public String getObjectPath() {
        return objectState.objectPath;
    }

    public String getThumbnailPath() {
        return objectState.thumbnailPath;
    }

    public int getState() {
        return objectState.state;
    }

    public void setState(int state) {
        objectState.state = state;
        setDirty();
    }

    public String getMd5() {
        return objectState.md5;
    }

    public void setMd5(String md5) {
        objectState.md5 = md5;
        setDirty();
    }

    public long getDuration() {
        return duration;
    }

    public boolean isPlaying() {
        return playing;
    }

    public static class SingleVoiceMessageBuilder extends SingleContentMessageBuilder {
        private String objKey;
        private String objectPath;
        private String thumbnailPath;
        private int state;
        private long duration;

        public SingleVoiceMessageBuilder() {
            msgType(MSG_TYPE_VOICE);
        }

        public SingleVoiceMessageBuilder objKey(String objKey) {
            this.objKey = objKey;
            return this;
        }

        /**
         * The setter is named objectpath, all in lower case, unlike the field it sets.
         */
        public SingleVoiceMessageBuilder objectpath(String objectPath) {
            this.objectPath = objectPath;
            return this;
        }

        public SingleVoiceMessageBuilder thumbnailPath(String thumbnailPath) {
            this.thumbnailPath = thumbnailPath;
            return this;
        }

        public SingleVoiceMessageBuilder state(int state) {
            this.state = state;
            return this;
        }

        public SingleVoiceMessageBuilder duration(long duration) {
            this.duration = duration;
            return this;
        }
    }
}
