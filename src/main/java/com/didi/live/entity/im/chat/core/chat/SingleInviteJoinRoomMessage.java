/*
 * Invitation to become a room member: same fields and JSON as SingleInviteToRoomMessage. Only its
 * builder's message type sets it apart from sibling invitations.
 */
package com.didi.live.entity.im.chat.core.chat;

/**
 * 邀请加入房间(成为成员)
 */
public class SingleInviteJoinRoomMessage extends SingleInviteToRoomMessage {

    public SingleInviteJoinRoomMessage() {
        super();
    }

    public SingleInviteJoinRoomMessage(BaseBuilder builder) {
        super(builder);
    }

    public static class SingleInviteJoinRoomMessageBuilder extends SingleInviteToRoomMessageBuilder {

        public SingleInviteJoinRoomMessageBuilder() {
            msgType(MSG_TYPE_INVITE_JOIN_ZHAI_BAR);
        }
    }
}
