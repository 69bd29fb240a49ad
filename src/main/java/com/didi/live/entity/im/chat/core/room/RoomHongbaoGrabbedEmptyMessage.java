/*
 * Notice that a red packet has run out, holding the sender's nickname, the last grabber's uid and
 * nickname, and the packet id. It extends RoomUIBaseMessage directly rather than the grab base
 * class. So it reads guid and gnickname itself, and its builder extends RoomBaseMessageBuilder.
 * Neither hook calls super.
 */
package com.didi.live.entity.im.chat.core.room;

import com.didi.live.entity.im.chat.core.base.MessageConstants;
import com.didi.live.entity.im.chat.core.base.RoomUIBaseMessage;

/**
 * 红包已被抢完: nickname 是发红包的人, guid/gnickname 是抢到最后一个的人。
 */
public class RoomHongbaoGrabbedEmptyMessage extends RoomUIBaseMessage {
    private String nickname;
    private String guid;
    private String gnickname;
    private int bId;

    public RoomHongbaoGrabbedEmptyMessage() {
        super();
    }

    public RoomHongbaoGrabbedEmptyMessage(BaseBuilder builder) {
        super(builder);
    }

    @Override
    protected void updateValueFromJson() {
        nickname = json.optString(MessageConstants.NICKNAME, null);
        guid = json.optString(MessageConstants.G_UID, null);
        gnickname = json.optString(MessageConstants.G_NICKNAME, null);
        // Here bId is an int, read with optInt and no fallback argument, while the grabbed
        // messages read the same B_ID key as a String.
        bId = json.optInt(MessageConstants.B_ID);
    }

    @Override
    protected void initFromBuilder(BaseBuilder baseBuilder) {
        // Only a RoomHongbaoGrabbedEmptyMessageBuilder passes this cast; the grab builders fail
        // it, even though they also carry guid.
        RoomHongbaoGrabbedEmptyMessageBuilder builder = (RoomHongbaoGrabbedEmptyMessageBuilder) baseBuilder;
        nickname = builder.nickname;
        guid = builder.guid;
        gnickname = builder.gnickname;
        bId = builder.bId;
    }

    public static class RoomHongbaoGrabbedEmptyMessageBuilder extends RoomBaseMessageBuilder {
        private String nickname;
        private String guid;
        private String gnickname;
        private int bId;

        public RoomHongbaoGrabbedEmptyMessageBuilder() {
            msgType(MSG_TYPE_HONG_BAO_GRABBED_EMPTY_MESSAGE);
        }

        public RoomHongbaoGrabbedEmptyMessageBuilder nickname(String nickname) {
            this.nickname = nickname;
            return this;
        }

        public RoomHongbaoGrabbedEmptyMessageBuilder guid(String guid) {
            this.guid = guid;
            return this;
        }

        public RoomHongbaoGrabbedEmptyMessageBuilder gnickname(String gnickname) {
            this.gnickname = gnickname;
            return this;
        }

        public RoomHongbaoGrabbedEmptyMessageBuilder bId(int bId) {
            this.bId = bId;
            return this;
        }
    }
}
