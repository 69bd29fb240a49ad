/*
 * Base for red-packet grab results that carry the grabber's uid and nickname, taken from the
 * message JSON or from a builder. Subclasses extend both this message and its abstract builder,
 * and call super in their hooks so these two fields are filled before their own.
 */
package com.didi.live.entity.im.chat.core.room;

import com.didi.live.entity.im.chat.core.base.MessageConstants;
import com.didi.live.entity.im.chat.core.base.RoomUIBaseMessage;

/**
 * 抢红包结果消息的基类: guid/gNickname 是抢到红包的人。
 */
public abstract class RoomGrabHongBaoBaseMessage extends RoomUIBaseMessage {
    private String guid;
    private String gNickname;

    public RoomGrabHongBaoBaseMessage() {
        super();
    }

    public RoomGrabHongBaoBaseMessage(BaseBuilder builder) {
        super(builder);
    }

    @Override
    protected void updateValueFromJson() {
        // The null fallback means a message without this key leaves guid null, not an empty
        // string.
        guid = json.optString(MessageConstants.G_UID, null);
        gNickname = json.optString(MessageConstants.G_NICKNAME, null);
    }

    @Override
    protected void initFromBuilder(BaseBuilder baseBuilder) {
        // A builder of any other type fails this cast with a ClassCastException.
        RoomGrabHongBaoBaseMessageBuilder builder = (RoomGrabHongBaoBaseMessageBuilder) baseBuilder;
        guid = builder.guid;
        gNickname = builder.gNickname;
    }

    public static abstract class RoomGrabHongBaoBaseMessageBuilder extends RoomBaseMessageBuilder {
        private String guid;
        private String gNickname;

        /**
         * Returns the base builder type, so subclass setters such as bId must come earlier in a
         * chain than guid or gNickname.
         */
        public RoomGrabHongBaoBaseMessageBuilder guid(String guid) {
            this.guid = guid;
            return this;
        }

        public RoomGrabHongBaoBaseMessageBuilder gNickname(String gNickname) {
            this.gNickname = gNickname;
            return this;
        }
    }
}
