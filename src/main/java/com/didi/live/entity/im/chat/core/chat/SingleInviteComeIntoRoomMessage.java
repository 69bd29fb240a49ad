/*
 * Room entry invitation: keeps every field and the JSON layout of SingleInviteToRoomMessage, and
 * differs from its sibling invitations only in the message type its builder sets.
 */
package com.didi.live.entity.im.chat.core.chat;

/**
 * 邀请进入房间
 */
public class SingleInviteComeIntoRoomMessage extends SingleInviteToRoomMessage {

    public SingleInviteComeIntoRoomMessage() {
        super();
    }

    public SingleInviteComeIntoRoomMessage(BaseBuilder builder) {
        super(builder);
    }

    public static class SingleInviteComeIntoRoomMessageBuilder extends SingleInviteToRoomMessageBuilder {

        public SingleInviteComeIntoRoomMessageBuilder() {
            msgType(MSG_TYPE_INVITE_COME_INTO_ZHAI_BAR);
        }
    }
}
