/*
 * Invitation to join a zhai: same fields and JSON as SingleInviteToRoomMessage. It differs from
 * sibling invitations only in the message type its builder sets.
 */
package com.didi.live.entity.im.chat.core.chat;

/**
 * 邀请加入寨
 */
public class SingleInviteJoinZhaiMessage extends SingleInviteToRoomMessage {

    public SingleInviteJoinZhaiMessage() {
        super();
    }

    public SingleInviteJoinZhaiMessage(BaseBuilder builder) {
        super(builder);
    }

    public static class SingleInviteJoinZhaiMessageBuilder extends SingleInviteToRoomMessageBuilder {

        public SingleInviteJoinZhaiMessageBuilder() {
            msgType(MSG_TYPE_INVITE_JOIN_ZHAI);
        }
    }
}
