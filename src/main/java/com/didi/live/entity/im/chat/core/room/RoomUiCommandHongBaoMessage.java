/*
 * Password red packet shown in the room: its id, count, total coins, password text and claim
 * state, on top of the content fields of RoomContentBaseMessage. Both hooks call super first, so
 * the parent's fields are in place before these five are read from JSON or copied from a
 * RoomSendCommandHongBaoMessageBuilder. That builder's constructor fixes the type to
 * MSG_TYPE_SEND_COMMAND_HONG_BAO.
 */
package com.didi.live.entity.im.chat.core.room;

import com.didi.live.entity.im.chat.core.base.MessageConstants;

/**
 * 直播间口令红包: msg 是口令; num 个数, coin 总额, state 领取状态(grabed)。
 */
public class RoomUiCommandHongBaoMessage extends RoomContentBaseMessage {
    private String bId;
    private int num;
    private float coin;
    private String msg;
    private int state;

    public RoomUiCommandHongBaoMessage() {
        super();
    }

    public RoomUiCommandHongBaoMessage(BaseBuilder builder) {
        super(builder);
    }

    @Override
    protected void updateValueFromJson() {
        super.updateValueFromJson();
        bId = json.optString(MessageConstants.B_ID, null);
        num = json.optInt(MessageConstants.NUM);
        // Read as a double with fallback 0 and narrowed to float, so precision drops past about
        // seven digits; for example, 12345678.9 becomes 12345679.0.
        coin = (float) json.optDouble(MessageConstants.COIN, 0);
        msg = json.optString(MessageConstants.MSG, null);
        state = json.optInt(MessageConstants.STATE);
    }

    @Override
    protected void initFromBuilder(BaseBuilder baseBuilder) {
        super.initFromBuilder(baseBuilder);
        // This needs the command builder; a RoomSendHongBaoMessageBuilder fails this cast,
        // although it has the same fields.
        RoomSendCommandHongBaoMessageBuilder builder = (RoomSendCommandHongBaoMessageBuilder) baseBuilder;
        bId = builder.bId;
        num = builder.num;
        coin = builder.coin;
        msg = builder.msg;
        state = builder.state;
    }

    public static class RoomSendCommandHongBaoMessageBuilder extends RoomContentBaseMessageBuilder {
        private String bId;
        private int num;
        private float coin;
        private String msg;
        private int state;

        public RoomSendCommandHongBaoMessageBuilder() {
            msgType(MSG_TYPE_SEND_COMMAND_HONG_BAO);
        }

        public RoomSendCommandHongBaoMessageBuilder bId(String bId) {
            this.bId = bId;
            return this;
        }

        public RoomSendCommandHongBaoMessageBuilder num(int num) {
            this.num = num;
            return this;
        }

        public RoomSendCommandHongBaoMessageBuilder coin(float coin) {
            this.coin = coin;
            return this;
        }

        public RoomSendCommandHongBaoMessageBuilder msg(String msg) {
            this.msg = msg;
            return this;
        }

        public RoomSendCommandHongBaoMessageBuilder state(int state) {
            this.state = state;
            return this;
        }
    }
}
