/*
 * Picture message: extends the content message with the image's transfer data, kept in one
 * ObjectState rather than in fields. buildJson writes that data after the parent's keys.
 * updateValueFromJson rebuilds a new ObjectState from json, and initFromBuilder makes a new one
 * from the builder, so each of these replaces any object that getObjectState handed out earlier.
 */
package com.didi.live.entity.im.chat.core.chat;

import com.didi.live.entity.im.chat.core.base.MessageConstants;
import com.didi.live.entity.im.chat.core.base.ObjectState;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 单聊图片消息. The picture's transfer data (key, paths, md5, rotation, state) lives in one
 * ObjectState that is handed to the upload/download helpers, so what they change is what the
 * getters return.
 */
public class SinglePictureMessage extends SingleContentMessage {
    /**
     * Declared without an initializer. A field initializer would run after super(...) returns and
     * overwrite an ObjectState created inside the superclass constructor.
     */
    private ObjectState objectState;

    public SinglePictureMessage() {
        super();
        // Creates an ObjectState so the getters do not throw NullPointerException before any JSON
        // or builder values are loaded.
        objectState = new ObjectState();
    }

    public SinglePictureMessage(BaseBuilder builder) {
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
        object.put(MessageConstants.ROTATION, objectState.rotation);
        return object;
    }

    @Override
    protected void updateValueFromJson() {
        super.updateValueFromJson();
        // A fresh object each time, so nothing from the previous state is kept. A key absent from
        // json reads as null or 0.
        objectState = new ObjectState();
        objectState.imgkey = json.optString(MessageConstants.OBJKEY, null);
        objectState.objectPath = json.optString(MessageConstants.OBJECT_PATH, null);
        objectState.thumbnailPath = json.optString(MessageConstants.THUMBNAIL_PATH, null);
        objectState.state = json.optInt(MessageConstants.STATE);
        objectState.md5 = json.optString(MessageConstants.MD5, null);
        objectState.rotation = json.optInt(MessageConstants.ROTATION);
    }

    @Override
    protected void initFromBuilder(BaseBuilder baseBuilder) {
        super.initFromBuilder(baseBuilder);
        SinglePictureMessageBuilder builder = (SinglePictureMessageBuilder) baseBuilder;
        // The builder has no md5 or rotation setters, so those stay as a new ObjectState leaves
        // them until JSON is read.
        objectState = new ObjectState();
        objectState.imgkey = builder.objKey;
        objectState.objectPath = builder.objectPath;
        objectState.thumbnailPath = builder.thumbnailPath;
        objectState.state = builder.state;
    }

    public ObjectState getObjectState() {
        return objectState;
    }

    public String getObjKey() {
        return objectState.imgkey;
    }

    /**
     * Writes through this setter so that setDirty() is called. Changing getObjectState()'s fields
     * directly skips that call.
     */
    public void setObjKey(String objKey) {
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

    public int getRotation() {
        return objectState.rotation;
    }

    public static class SinglePictureMessageBuilder extends SingleContentMessageBuilder {
        private String objKey;
        private String objectPath;
        private String thumbnailPath;
        private int state;

        public SinglePictureMessageBuilder() {
            msgType(MSG_TYPE_PICTURE);
        }

        public SinglePictureMessageBuilder objKey(String objKey) {
            this.objKey = objKey;
            return this;
        }

        /**
         * Named in lower case, unlike the objectPath field and getter. It returns the picture
         * builder type, so call it before content() or nickname().
         */
        public SinglePictureMessageBuilder objectpath(String objectPath) {
            this.objectPath = objectPath;
            return this;
        }

        public SinglePictureMessageBuilder thumbnailPath(String thumbnailPath) {
            this.thumbnailPath = thumbnailPath;
            return this;
        }

        public SinglePictureMessageBuilder state(int state) {
            this.state = state;
            return this;
        }
    }
}
