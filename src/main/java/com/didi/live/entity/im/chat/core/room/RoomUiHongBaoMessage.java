/*
 * Ordinary red packet shown in the room. It has the same five fields and the same parsing as the
 * password red packet, but its own builder and the message type MSG_TYPE_SEND_HONG_BAO. Each hook
 * runs the RoomContentBaseMessage step first and then fills bId, num, coin, msg and state.
 */
package com.didi.live.entity.im.chat.core.room;

import com.didi.live.entity.im.chat.core.base.MessageConstants;

/**
 * 直播间普通红包: num 个数, coin 总额, msg 祝福语, state 领取状态(grabed)。
 */
public class RoomUiHongBaoMessage extends RoomContentBaseMessage {
    private String bId;
    private int num;
    private float coin;
    private String msg;
    private int state;

    public RoomUiHongBaoMessage() {
        super();
    }

    public RoomUiHongBaoMessage(BaseBuilder builder) {
        super(builder);
    }

    @Override
    protected void updateValueFromJson() {
        super.updateValueFromJson();
        bId = json.optString(MessageConstants.B_ID, null);
        // num and state use optInt with no fallback argument, while coin names 0 explicitly and
        // the strings fall back to null.
        num = json.optInt(MessageConstants.NUM);
        coin = (float) json.optDouble(MessageConstants.COIN, 0);
        msg = json.optString(MessageConstants.MSG, null);
        state = json.optInt(MessageConstants.STATE);
    }

    @Override
    protected void initFromBuilder(BaseBuilder baseBuilder) {
        super.initFromBuilder(baseBuilder);
        // Only a RoomSendHongBaoMessageBuilder works here; the command builder fails the cast
        // despite its matching fields.
        RoomSendHongBaoMessageBuilder builder = (RoomSendHongBaoMessageBuilder) baseBuilder;
        bId = builder.bId;
        num = builder.num;
        coin = builder.coin;
        msg = builder.msg;
        state = builder.state;
    }

    public static class RoomSendHongBaoMessageBuilder extends RoomContentBaseMessageBuilder {
        /**
         * Fields left unset keep Java defaults: null for bId and msg, and 0 for num, coin and
         * state.
         */
        private String bId;
        private int num;
        private float coin;
        private String msg;
        private int state;

        public RoomSendHongBaoMessageBuilder() {
            msgType(MSG_TYPE_SEND_HONG_BAO);
        }

        public RoomSendHongBaoMessageBuilder bId(String bId) {
            this.bId = bId;
            return this;
        }

        public RoomSendHongBaoMessageBuilder num(int num) {
            this.num = num;
            return this;
        }

        public RoomSendHongBaoMessageBuilder coin(float coin) {
            this.coin = coin;
            return this;
        }

        public RoomSendHongBaoMessageBuilder msg(String msg) {
            this.msg = msg;
            return this;
        }

        public RoomSendHongBaoMessageBuilder state(int state) {
            this.state = state;
            return this;
        }
    }
}
