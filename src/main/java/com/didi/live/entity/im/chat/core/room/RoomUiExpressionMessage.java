package com.didi.live.entity.im.chat.core.room;

import com.didi.live.entity.im.chat.core.base.MessageConstants;

/**
 * 直播间表情消息; path is the expression's image address.
 */
public class RoomUiExpressionMessage extends RoomContentBaseMessage {
    private int emojiId;
    private String path;
    private String toUid;

    public RoomUiExpressionMessage() {
        super();
    }

    public RoomUiExpressionMessage(BaseBuilder builder) {
        super(builder);
    }

    @Override
    protected void updateValueFromJson() {
        super.updateValueFromJson();
        // Stored in emojiId but read from the EMOJI key. A missing key gives 0.
        emojiId = json.optInt(MessageConstants.EMOJI);
        path = json.optString(MessageConstants.PATH, null);
        // A missing toUid stays null, not an empty string.
        toUid = json.optString(MessageConstants.TO_UID, null);
    }

    @Override
    protected void initFromBuilder(BaseBuilder baseBuilder) {
        super.initFromBuilder(baseBuilder);
        // Only RoomExpressionMessageBuilder or a subclass of it passes this cast.
        RoomExpressionMessageBuilder builder = (RoomExpressionMessageBuilder) baseBuilder;
        emojiId = builder.emojiId;
        path = builder.path;
        toUid = builder.toUid;
    }

    public static class RoomExpressionMessageBuilder extends RoomContentBaseMessageBuilder {
        private int emojiId;
        private String path;
        private String toUid;

        public RoomExpressionMessageBuilder() {
            msgType(MSG_TYPE_EXPRESSION);
        }

        /**
         * Sets emojiId. When chaining, call it before face, nickname or sex, since those return
         * the base builder type.
         */
        public RoomExpressionMessageBuilder emjoId(int emojiId) {
            this.emojiId = emojiId;
            return this;
        }

        public RoomExpressionMessageBuilder path(String path) {
            this.path = path;
            return this;
        }

        public RoomExpressionMessageBuilder toUid(String toUid) {
            this.toUid = toUid;
            return this;
        }
    }
}
