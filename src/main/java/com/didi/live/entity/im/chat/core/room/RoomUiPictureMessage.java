/*
 * Picture message in the room, carrying a key, a state, thumbnail and full-size image paths, and
 * an optional receiver uid. Both hooks call the RoomContentBaseMessage step first. They then fill
 * the five fields from JSON or from a RoomPictureMessageBuilder, whose constructor sets
 * MSG_TYPE_PICTURE_MESSAGE.
 */
package com.didi.live.entity.im.chat.core.room;

import com.didi.live.entity.im.chat.core.base.MessageConstants;

/**
 * 直播间图片消息; state uses the ObjectState flags (256 未下载, 4096 已失效 ...).
 */
public class RoomUiPictureMessage extends RoomContentBaseMessage {
    private String key;
    private int state;
    private String smallPicPath;
    private String bigPicPath;
    private String toUid;

    public RoomUiPictureMessage() {
        super();
    }

    public RoomUiPictureMessage(BaseBuilder builder) {
        super(builder);
    }

    @Override
    protected void updateValueFromJson() {
        super.updateValueFromJson();
        // Every string here uses a null fallback, so an absent key leaves its field null rather
        // than empty.
        key = json.optString(MessageConstants.KEY, null);
        state = json.optInt(MessageConstants.STATE);
        // The JSON keys differ from the field names: THUMBNAIL_PATH feeds smallPicPath and
        // OBJECT_PATH feeds bigPicPath.
        smallPicPath = json.optString(MessageConstants.THUMBNAIL_PATH, null);
        bigPicPath = json.optString(MessageConstants.OBJECT_PATH, null);
        toUid = json.optString(MessageConstants.TO_UID, null);
    }

    @Override
    protected void initFromBuilder(BaseBuilder baseBuilder) {
        super.initFromBuilder(baseBuilder);
        // Needs a RoomPictureMessageBuilder; any other builder fails this cast.
        RoomPictureMessageBuilder builder = (RoomPictureMessageBuilder) baseBuilder;
        key = builder.key;
        state = builder.state;
        smallPicPath = builder.smallPicPath;
        bigPicPath = builder.bigPicPath;
        toUid = builder.toUid;
    }

    public static class RoomPictureMessageBuilder extends RoomContentBaseMessageBuilder {
        private String key;
        private int state;
        private String smallPicPath;
        private String bigPicPath;
        /**
         * Unset builder fields stay null and state stays 0, so a built message has no paths until
         * smallPicPath and bigPicPath are called.
         */
        private String toUid;

        public RoomPictureMessageBuilder() {
            msgType(MSG_TYPE_PICTURE_MESSAGE);
        }

        public RoomPictureMessageBuilder key(String key) {
            this.key = key;
            return this;
        }

        public RoomPictureMessageBuilder state(int state) {
            this.state = state;
            return this;
        }

        public RoomPictureMessageBuilder smallPicPath(String smallPicPath) {
            this.smallPicPath = smallPicPath;
            return this;
        }

        public RoomPictureMessageBuilder bigPicPath(String bigPicPath) {
            this.bigPicPath = bigPicPath;
            return this;
        }

        public RoomPictureMessageBuilder toUid(String toUid) {
            this.toUid = toUid;
            return this;
        }
    }
}
