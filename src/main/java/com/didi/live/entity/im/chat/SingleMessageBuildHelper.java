/*
 * Turns user actions and pushed server payloads into single-chat message objects. Each public
 * method fills a type-specific builder from one of two sources. Outgoing messages take the
 * sender's nickname, uid and a fresh message id from the current session. Incoming messages take
 * their ids and sender details from the payload, with the current user as recipient. Most methods
 * then call setTimeState with the conversation peer's uid, which asks MessageStore for that peer's
 * stored message to decide whether a time label is needed. Each method ends in build, which picks
 * the concrete message class from the builder's type code.
 */
package com.didi.live.entity.im.chat;

import com.didi.live.R;
import com.didi.live.YzApplication;
import com.didi.live.dao.MessageStore;
import com.didi.live.util.FileDirectory;
import com.didi.live.util.FriendDataManager;
import com.didi.live.util.SignatureUtils;
import com.didi.live.util.UserSession;
import com.didi.live.util.ViewUtils;
import com.didi.live.entity.im.chat.core.base.BaseMessage;
import com.didi.live.entity.im.chat.core.base.SingleBaseMessage;
import com.didi.live.entity.im.chat.core.chat.SingleAskForGiftMessage;
import com.didi.live.entity.im.chat.core.chat.SingleBlackListNotifyMessage;
import com.didi.live.entity.im.chat.core.chat.SingleContentMessage;
import com.didi.live.entity.im.chat.core.chat.SingleExpressionMessage;
import com.didi.live.entity.im.chat.core.chat.SingleHongBaoMessage;
import com.didi.live.entity.im.chat.core.chat.SingleInviteComeIntoRoomMessage;
import com.didi.live.entity.im.chat.core.chat.SingleInviteJoinRoomMessage;
import com.didi.live.entity.im.chat.core.chat.SingleInviteJoinZhaiMessage;
import com.didi.live.entity.im.chat.core.chat.SinglePictureMessage;
import com.didi.live.entity.im.chat.core.chat.SingleReceiveGiftMessage;
import com.didi.live.entity.im.chat.core.chat.SingleReceivePraiseMessage;
import com.didi.live.entity.im.chat.core.chat.SingleRelaShipLevelUpMessage;
import com.didi.live.entity.im.chat.core.chat.SingleRequestAddFriendMessage;
import com.didi.live.entity.im.chat.core.chat.SingleSecureTipsMessage;
import com.didi.live.entity.im.chat.core.chat.SingleSendGiftMessage;
import com.didi.live.entity.im.chat.core.chat.SingleTextMessage;
import com.didi.live.entity.im.chat.core.chat.SingleVoiceMessage;
import com.didi.live.entity.im.msgpush.AcceptGift;
import com.didi.live.entity.im.msgpush.AddFriendOrAcceptRequestBean;
import com.didi.live.entity.im.msgpush.BlackListNotify;
import com.didi.live.entity.im.msgpush.HongbaoReturn;
import com.didi.live.entity.im.msgpush.ReceiveCommandHongbao;
import com.didi.live.entity.im.msgpush.ReceiveHongbaoMessage;
import com.didi.live.entity.im.msgpush.ReceiveInviteUserJoinRoom;
import com.didi.live.entity.im.msgpush.ReceivePraise;
import com.didi.live.entity.im.msgpush.ReceiveSingleExpressionMsg;
import com.didi.live.entity.im.msgpush.ReceiveSingleObjMsg;
import com.didi.live.entity.im.msgpush.ReceiveSingleTextMsg;
import com.didi.live.entity.netbean.GiftHotData;

/**
 * Stateless static helper: the only field is a constant, and every method works on a builder it
 * creates itself. Concurrent calls therefore share nothing here beyond the session, store and
 * friend data they read.
 */
public class SingleMessageBuildHelper {
    /**
     * 3 * 60 * 1000 = 180,000 milliseconds. setTimeState compares the peer's stored message time
     * against the current time minus this amount.
     */
    private static final long TIME_LIMIT = 3 * 60 * 1000;//小于三分钟不显示

    /**
     * Maps the builder's message type code to the concrete message class. Any unlisted code
     * matches no case, so the result is null. The generic cast is unchecked, so a
     * caller that expects the wrong subtype fails only where the result is used.
     */
    public static <T extends BaseMessage> T build(BaseMessage.BaseBuilder baseBuilder) {
        SingleBaseMessage singleBaseMessage = null;
        switch (baseBuilder.getMsgType()) {
            case 1:
                singleBaseMessage = new SingleTextMessage(baseBuilder);
                break;
            case 2:
                singleBaseMessage = new SinglePictureMessage(baseBuilder);
                break;
            case 3:
                singleBaseMessage = new SingleVoiceMessage(baseBuilder);
                break;
            case 4:
                singleBaseMessage = new SingleExpressionMessage(baseBuilder);
                break;
            case 5:
                singleBaseMessage = new SingleReceiveGiftMessage(baseBuilder);
                break;
            case 6:
                singleBaseMessage = new SingleAskForGiftMessage(baseBuilder);
                break;
            case 7:
                singleBaseMessage = new SingleInviteComeIntoRoomMessage(baseBuilder);
                break;
            case 8:
                singleBaseMessage = new SingleInviteJoinRoomMessage(baseBuilder);
                break;
            case 9:
                singleBaseMessage = new SingleHongBaoMessage(baseBuilder);
                break;
            case 10:
                singleBaseMessage = new SingleInviteJoinZhaiMessage(baseBuilder);
                break;
            case 11:
                singleBaseMessage = new SingleSendGiftMessage(baseBuilder);
                break;
            case 12:
                singleBaseMessage = new SingleRelaShipLevelUpMessage(baseBuilder);
                break;
            case 13:
                singleBaseMessage = new SingleReceivePraiseMessage(baseBuilder);
                break;
            case 14:
                singleBaseMessage = new SingleBlackListNotifyMessage(baseBuilder);
                break;
            case 15:
                singleBaseMessage = new SingleRequestAddFriendMessage(baseBuilder);
                break;
            case 16:
                singleBaseMessage = new SingleSecureTipsMessage(baseBuilder);
                break;
        }
        return (T) singleBaseMessage;
    }

    /**
     * Outgoing text to touid. The sender fields come from the session through
     * setDefaultSendParams. The time state is keyed by the recipient, because the conversation is
     * stored under the peer's uid.
     */
    public static SingleTextMessage buildTextMessage(String touid, String title, String content) {
        SingleTextMessage.SingleTextMessageBuilder builder = new SingleTextMessage.SingleTextMessageBuilder();
        builder.title(title).content(content).touid(touid);
        setDefaultSendParams(builder);
        setTimeState(touid, builder);
        return (SingleTextMessage) build(builder);
    }

    /**
     * Same as the three-argument outgoing text builder, except that fromUid is whatever the caller
     * passes rather than the session uid. The nickname and message id still come from the current
     * session's user, and readStatus and sendStatus are both 1.
     */
    public static SingleTextMessage buildTextMessage(String toUid, String fromUid, String title, String content) {
        SingleTextMessage.SingleTextMessageBuilder builder = new SingleTextMessage.SingleTextMessageBuilder();
        builder.title(title).content(content).touid(toUid);
        builder.nickname(UserSession.getUser().nickname)
                .msgid(SignatureUtils.generateMsgId(UserSession.getUid(), UserSession.getMsgIdSeed()))
                .fromUid(fromUid)
                .readStatus(1)
                .sendStatus(1)
                .msgTime(System.currentTimeMillis());
        setTimeState(toUid, builder);
        return (SingleTextMessage) build(builder);
    }

    /**
     * Incoming text: the recipient is the current user and the sender comes from the payload's
     * userinfo. No read or send status is set, so those keep the builder's defaults.
     */
    public static SingleTextMessage buildTextMessage(ReceiveSingleTextMsg receiveSingleTextMsg, long msgTime) {
        SingleTextMessage.SingleTextMessageBuilder builder = new SingleTextMessage.SingleTextMessageBuilder();
        builder.title(receiveSingleTextMsg.title)
                .touid(UserSession.getUid())
                .nickname(receiveSingleTextMsg.userinfo.nickname)
                .content(receiveSingleTextMsg.content)
                .msgTime(msgTime)
                .msgid(receiveSingleTextMsg.msgid)
                .fromUid(receiveSingleTextMsg.userinfo.uid + "");
        // The time label check uses the sender's uid, because for an incoming message the sender
        // is the conversation peer.
        setTimeState(receiveSingleTextMsg.userinfo.uid, builder);
        return (SingleTextMessage) build(builder);
    }

    /**
     * Copies the same payload fields as the incoming text builder. The only difference is that it
     * uses the level-up builder, so build creates the message class matching that builder's type
     * code.
     */
    public static SingleTextMessage buildFriendRelashipLevelUpMessage(ReceiveSingleTextMsg receiveSingleTextMsg, long msgTime) {
        SingleRelaShipLevelUpMessage.SingleRelaShipLevelUpMessageBuilder builder = new SingleRelaShipLevelUpMessage.SingleRelaShipLevelUpMessageBuilder();
        builder.title(receiveSingleTextMsg.title)
                .touid(UserSession.getUid())
                .nickname(receiveSingleTextMsg.userinfo.nickname)
                .content(receiveSingleTextMsg.content)
                .msgTime(msgTime)
                .msgid(receiveSingleTextMsg.msgid)
                .fromUid(receiveSingleTextMsg.userinfo.uid + "");
        setTimeState(receiveSingleTextMsg.userinfo.uid, builder);
        return (SingleTextMessage) build(builder);
    }

    /**
     * Incoming expression: emoji is filled from the payload's objkey and fromUid from the
     * payload's userinfo. readStatus 0 leaves the message unread, and sendStatus 1 is set as for a
     * delivered message.
     */
    public static SingleExpressionMessage buildExpressionMessage(ReceiveSingleExpressionMsg receiveSingleExpressionMsg, long msgTime) {
        SingleExpressionMessage.SingleExpressionMessageBuilder builder = new SingleExpressionMessage.SingleExpressionMessageBuilder();
        builder.emoji(receiveSingleExpressionMsg.objkey)
                .content(receiveSingleExpressionMsg.content)
                .touid(UserSession.getUid())
                .nickname(UserSession.getUser().nickname)
                .msgid(receiveSingleExpressionMsg.msgid)
                .fromUid(receiveSingleExpressionMsg.userinfo.uid)
                .readStatus(0)
                .sendStatus(1)
                .msgTime(msgTime);
        setTimeState(receiveSingleExpressionMsg.userinfo.uid, builder);
        return (SingleExpressionMessage) build(builder);
    }

    /**
     * Outgoing expression: emoji and content come from the caller, and every sender field comes
     * from setDefaultSendParams.
     */
    public static SingleExpressionMessage buildExpressionMessage(String touid, String content, String emoji) {
        SingleExpressionMessage.SingleExpressionMessageBuilder builder = new SingleExpressionMessage.SingleExpressionMessageBuilder();
        builder.emoji(emoji).content(content).touid(touid);
        setDefaultSendParams(builder);
        setTimeState(touid, builder);
        return (SingleExpressionMessage) build(builder);
    }

    /**
     * Outgoing picture before upload. The same local path serves as both thumbnail and full image,
     * and no objKey is set yet.
     */
    public static SinglePictureMessage buildPictureMessage(String touid, final String path) {
        SinglePictureMessage.SinglePictureMessageBuilder builder = new SinglePictureMessage.SinglePictureMessageBuilder();
        builder.thumbnailPath(path).objectpath(path).touid(touid);
        setDefaultSendParams(builder);
        setTimeState(touid, builder);
        return (SinglePictureMessage) build(builder);
    }

    /**
     * Incoming picture: the full-size and thumbnail URLs are both derived from the payload's
     * objkey by ViewUtils. State 256 is the same value the incoming voice builder sets.
     */
    public static SinglePictureMessage buildPictureMessage(ReceiveSingleObjMsg receiveSingleObjMsg, long msgTime) {
        SinglePictureMessage.SinglePictureMessageBuilder builder = new SinglePictureMessage.SinglePictureMessageBuilder();
        builder.objKey(receiveSingleObjMsg.objkey)
                .objectpath(ViewUtils.getImageDownloadUrl(receiveSingleObjMsg.objkey))
                .thumbnailPath(ViewUtils.getMiniImageUrl(receiveSingleObjMsg.objkey))
                .state(256)
                .content(receiveSingleObjMsg.content)
                .touid(UserSession.getUid())
                .fromUid(receiveSingleObjMsg.userinfo.uid)
                .msgid(receiveSingleObjMsg.msgid)
                .msgTime(msgTime);
        setTimeState(receiveSingleObjMsg.userinfo.uid, builder);
        return (SinglePictureMessage) build(builder);
    }

    /**
     * Outgoing voice recorded at path. The "from" gif asset is used as its thumbnail.
     */
    public static SingleVoiceMessage buildVoiceMessage(String touid, final String path, final int duration) {
        SingleVoiceMessage.SingleVoiceMessageBuilder builder = new SingleVoiceMessage.SingleVoiceMessageBuilder();
        builder.duration(duration)
                .thumbnailPath("file:///android_asset/gf_chat_voice_from.gif")
                .objectpath(path)
                .touid(touid)
                .msgTime(System.currentTimeMillis())
                .fromUid(UserSession.getUid());
        // Called after the chain above, so its values win wherever both set the same field.
        setDefaultSendParams(builder);
        setTimeState(touid, builder);
        return (SingleVoiceMessage) build(builder);
    }

    /**
     * Incoming voice: the audio is not stored at a URL. Instead objectpath points to a file in the
     * message audio temp directory. The "to" gif asset is used as the thumbnail.
     */
    public static SingleVoiceMessage buildVoiceMessage(ReceiveSingleObjMsg receiveSingleObjMsg, long msgTime) {
        SingleVoiceMessage.SingleVoiceMessageBuilder builder = new SingleVoiceMessage.SingleVoiceMessageBuilder();
        builder.duration(receiveSingleObjMsg.duration).objKey(receiveSingleObjMsg.objkey)
                .state(256)
                .thumbnailPath("file:///android_asset/gf_chat_voice_to.gif")
                .objectpath(FileDirectory.getFilePath(FileDirectory.PubDirType.PUB_DIR_MSG_AUDIO_TEMP, receiveSingleObjMsg.objkey + ".speex"))
                .touid(UserSession.getUid())
                .msgid(receiveSingleObjMsg.msgid)
                .fromUid(receiveSingleObjMsg.userinfo.uid)
                .msgTime(msgTime);
        setTimeState(receiveSingleObjMsg.userinfo.uid, builder);
        return (SingleVoiceMessage) build(builder);
    }

    /**
     * Fills a received-gift builder from the arguments. fromUid is the fixed string "1234", no
     * recipient is set, and setTimeState is not called, so timeState keeps the builder's default.
     */
    @Deprecated
    public static SingleReceiveGiftMessage buildReceiveGiftMessage(String giftName, int num, int charm, String icon, String content) {
        SingleReceiveGiftMessage.SingleReceiveGiftMessageBuilder builder = new SingleReceiveGiftMessage.SingleReceiveGiftMessageBuilder();
        builder.charm(charm)
                .num(num)
                .giftName(giftName)
                .icon(icon)
                .content(content)
                .fromUid("1234")
                .msgTime(System.currentTimeMillis())
                .msgid(SignatureUtils.generateMsgId(UserSession.getUid(), UserSession.getMsgIdSeed()))
                .readStatus(1)
                .sendStatus(1);
        return (SingleReceiveGiftMessage) build(builder);
    }

    /**
     * Ask-for-gift builder filled from a hot-gift entry. Integer.parseInt throws
     * NumberFormatException if dataEntity.charm is null or not a decimal integer. No message id is
     * generated and setTimeState is not called.
     */
    @Deprecated
    public static SingleAskForGiftMessage buildAskForGiftMessage(String toUid, GiftHotData.DataEntity dataEntity, int num) {
        SingleAskForGiftMessage.SingleAskForGiftMessageBuilder builder = new SingleAskForGiftMessage.SingleAskForGiftMessageBuilder();
        builder.charm(Integer.parseInt(dataEntity.charm))
                .num(num)
                .giftName(dataEntity.name)
                .icon(dataEntity.resource)
                .content("test content")
                .toUid(toUid)
                .fromUid(UserSession.getUid())
                .msgTime(System.currentTimeMillis())
                .readStatus(1)
                .sendStatus(1);
        return (SingleAskForGiftMessage) build(builder);
    }

    /**
     * Outgoing gift sent by the current user. Charm is parsed from the gift entry's string, so a
     * non-numeric value throws NumberFormatException before any message exists.
     */
    public static SingleSendGiftMessage buildSendGiftMessage(String toUid, String nickname, int sex, GiftHotData.DataEntity dataEntity, int num) {
        SingleSendGiftMessage.SingleSendGiftMessageBuilder builder = new SingleSendGiftMessage.SingleSendGiftMessageBuilder();
        builder.giftId(dataEntity.gid)
                .nickname(nickname)
                .charm(Integer.parseInt(dataEntity.charm))
                .num(num)
                .giftName(dataEntity.name)
                .sex(sex)
                .icon(dataEntity.resource)
                .content("送你" + dataEntity.name + ".喜欢吗？")
                .toUid(toUid)
                .fromUid(UserSession.getUid())
                .msgTime(System.currentTimeMillis())
                .readStatus(1)
                .sendStatus(1)
                .msgid(SignatureUtils.generateMsgId(UserSession.getUid(), UserSession.getMsgIdSeed()));
        setTimeState(toUid, builder);
        return (SingleSendGiftMessage) build(builder);
    }

    /**
     * Incoming gift: every field comes from the AcceptGift payload and its userinfo, and the
     * recipient is the current user. The time state is keyed by the sender's uid.
     */
    public static SingleSendGiftMessage buildSendGiftMessage(AcceptGift acceptGift, long msgTime) {
        SingleSendGiftMessage.SingleSendGiftMessageBuilder builder = new SingleSendGiftMessage.SingleSendGiftMessageBuilder();
        builder.giftId(acceptGift.giftid)
                .nickname(acceptGift.userinfo.nickname)
                .charm(acceptGift.charm)
                .num(acceptGift.num)
                .giftName(acceptGift.giftname)
                .sex(acceptGift.userinfo.sex)
                .icon(acceptGift.icon)
                .content(acceptGift.content)
                .toUid(UserSession.getUid())
                .fromUid(acceptGift.userinfo.uid)
                .msgid(acceptGift.msgid)
                .msgTime(msgTime);
        setTimeState(acceptGift.userinfo.uid, builder);
        return (SingleSendGiftMessage) build(builder);
    }

    /**
     * Outgoing room invitation to toUid. Content and icon come from the caller, and a new message
     * id is generated from the session uid and seed.
     */
    @Deprecated
    public static SingleInviteJoinRoomMessage buildInviteJoinRoomMessage(int barId, String toUid, String name, String content, String icon) {
        SingleInviteJoinRoomMessage.SingleInviteJoinRoomMessageBuilder builder = new SingleInviteJoinRoomMessage.SingleInviteJoinRoomMessageBuilder();
        builder.barId(barId)
                .toUid(toUid)
                .name(name)
                .content(content)
                .icon(icon)
                .fromUid(UserSession.getUid())
                .msgTime(System.currentTimeMillis())
                .sendStatus(1)
                .readStatus(1)
                .msgid(SignatureUtils.generateMsgId(UserSession.getUid(), UserSession.getMsgIdSeed()));
        setTimeState(toUid, builder);
        return (SingleInviteJoinRoomMessage) build(builder);
    }

    /**
     * Incoming room invitation: barId, name and icon come from the payload's room. The content is
     * the localized invite_join_room string instead of payload text.
     */
    public static SingleInviteJoinRoomMessage buildInviteJoinRoomMessage(ReceiveInviteUserJoinRoom receiveInviteUserJoinRoom, long msgTime) {
        SingleInviteJoinRoomMessage.SingleInviteJoinRoomMessageBuilder builder = new SingleInviteJoinRoomMessage.SingleInviteJoinRoomMessageBuilder();
        builder.barId(receiveInviteUserJoinRoom.room.roomId)
                .toUid(UserSession.getUid())
                .name(receiveInviteUserJoinRoom.room.roomName)
                .content(YzApplication.context.getString(R.string.invite_join_room))
                .icon(receiveInviteUserJoinRoom.room.faceimg)
                .fromUid(receiveInviteUserJoinRoom.userinfo.uid)
                .msgTime(msgTime)
                .msgid(receiveInviteUserJoinRoom.msgid);
        setTimeState(receiveInviteUserJoinRoom.userinfo.uid, builder);
        return (SingleInviteJoinRoomMessage) build(builder);
    }

    /**
     * Outgoing come-into-room invitation. It fills the same fields as the outgoing join-room
     * builder but uses the come-into-room builder, so build returns that class.
     */
    public static SingleInviteComeIntoRoomMessage buildInviteToRoomMessage(int barId, String toUid, String name, String content, String icon) {
        SingleInviteComeIntoRoomMessage.SingleInviteComeIntoRoomMessageBuilder builder = new SingleInviteComeIntoRoomMessage.SingleInviteComeIntoRoomMessageBuilder();
        builder.barId(barId)
                .toUid(toUid)
                .name(name)
                .content(content)
                .icon(icon)
                .fromUid(UserSession.getUid())
                .msgTime(System.currentTimeMillis())
                .sendStatus(1)
                .readStatus(1)
                .msgid(SignatureUtils.generateMsgId(UserSession.getUid(), UserSession.getMsgIdSeed()));
        setTimeState(toUid, builder);
        return (SingleInviteComeIntoRoomMessage) build(builder);
    }

    /**
     * Incoming come-into-room invitation: room details come from the payload's room and the text
     * from the payload's content. msgTime is read from the system clock, not from the msgTime
     * argument.
     */
    public static SingleInviteComeIntoRoomMessage buildInviteToRoomMessage(ReceiveInviteUserJoinRoom receiveInviteUserJoinRoom, long msgTime) {
        SingleInviteComeIntoRoomMessage.SingleInviteComeIntoRoomMessageBuilder builder = new SingleInviteComeIntoRoomMessage.SingleInviteComeIntoRoomMessageBuilder();
        builder.barId(receiveInviteUserJoinRoom.room.roomId)
                .toUid(UserSession.getUid())
                .name(receiveInviteUserJoinRoom.room.roomName)
                .content(receiveInviteUserJoinRoom.content)
                .icon(receiveInviteUserJoinRoom.room.faceimg)
                .fromUid(receiveInviteUserJoinRoom.userinfo.uid)
                .msgTime(System.currentTimeMillis())
                .msgid(receiveInviteUserJoinRoom.msgid);
        setTimeState(receiveInviteUserJoinRoom.userinfo.uid, builder);
        return (SingleInviteComeIntoRoomMessage) build(builder);
    }

    /**
     * Outgoing zhai invitation. The message text comes from the invite_join_zhai string resource,
     * and no read or send status is set.
     */
    public static SingleInviteJoinZhaiMessage buildInviteJoinZhaiMessage(int barId, String toUid, String name, String content, String icon) {
        SingleInviteJoinZhaiMessage.SingleInviteJoinZhaiMessageBuilder builder = new SingleInviteJoinZhaiMessage.SingleInviteJoinZhaiMessageBuilder();
        builder.barId(barId).toUid(toUid).name(name).content(YzApplication.context.getString(R.string.invite_join_zhai)).icon(icon)
                .fromUid(UserSession.getUid()).msgTime(System.currentTimeMillis()).msgid(SignatureUtils.generateMsgId(UserSession.getUid(), UserSession.getMsgIdSeed()));
        setTimeState(toUid, builder);
        return (SingleInviteJoinZhaiMessage) build(builder);
    }

    /**
     * Outgoing hongbao to toUid. The command string fills both content and command. The nickname
     * shown is the recipient's display name as found by FriendDataManager.findFriend, whose result
     * is dereferenced directly.
     */
    public static SingleHongBaoMessage buildHongBaoMessage(String toUid, int coin, String command, int type) {
        SingleHongBaoMessage.SingleHongBaoMessageBuilder builder = new SingleHongBaoMessage.SingleHongBaoMessageBuilder();
        builder.coin(coin)
                .content(command)
                .command(command)
                .nickname(FriendDataManager.getInstance().findFriend(toUid).getDisplayName())
                .type(type)
                .touid(toUid)
                .msgTime(System.currentTimeMillis())
                .fromUid(UserSession.getUid())
                .msgid(SignatureUtils.generateMsgId(UserSession.getUid(), UserSession.getMsgIdSeed()));
        setTimeState(toUid, builder);
        return (SingleHongBaoMessage) build(builder);
    }

    /**
     * Incoming hongbao: coin comes from the payload's num, command from pwd and type from the
     * payload. The nickname is the sender's display name from FriendDataManager. readStatus 0
     * leaves it unread.
     */
    public static SingleHongBaoMessage buildHongBaoMessage(ReceiveHongbaoMessage receiveHongbaoMessage, long msgTime) {
        SingleHongBaoMessage.SingleHongBaoMessageBuilder builder = new SingleHongBaoMessage.SingleHongBaoMessageBuilder();
        builder.bId(receiveHongbaoMessage.bid)
                .coin(receiveHongbaoMessage.num)
                .content(receiveHongbaoMessage.content)
                .command(receiveHongbaoMessage.pwd)
                .nickname(FriendDataManager.getInstance().findFriend(receiveHongbaoMessage.userinfo.uid).getDisplayName())
                .type(receiveHongbaoMessage.type)
                .touid(UserSession.getUid())
                .msgTime(msgTime)
                .fromUid(receiveHongbaoMessage.userinfo.uid)
                .readStatus(0)
                .sendStatus(1)
                .msgid(receiveHongbaoMessage.msgid);
        setTimeState(receiveHongbaoMessage.userinfo.uid, builder);
        return (SingleHongBaoMessage) build(builder);
    }

    /**
     * Hongbao message built from a command-hongbao payload. It carries fixed values type 4 and
     * state 1 instead of payload values; the nickname is the payload sender's display name.
     */
    public static SingleHongBaoMessage buildGrabbedHongBaoMessage(ReceiveCommandHongbao receiveCommandHongbao, long msgTime) {
        SingleHongBaoMessage.SingleHongBaoMessageBuilder builder = new SingleHongBaoMessage.SingleHongBaoMessageBuilder();
        builder.bId(receiveCommandHongbao.bid).coin(receiveCommandHongbao.num)
                .content(receiveCommandHongbao.content)
                .command(receiveCommandHongbao.pwd)
                .nickname(FriendDataManager.getInstance().findFriend(receiveCommandHongbao.userinfo.uid).getDisplayName())
                .type(4)
                .state(1)
                .touid(UserSession.getUid())
                .msgTime(msgTime)
                .fromUid(receiveCommandHongbao.userinfo.uid)
                .readStatus(0)
                .sendStatus(1)
                .msgid(receiveCommandHongbao.msgid);
        setTimeState(receiveCommandHongbao.userinfo.uid, builder);
        return (SingleHongBaoMessage) build(builder);
    }

    /**
     * Hongbao message built from a HongbaoReturn payload. It carries fixed values type 3 and state
     * 2, and otherwise copies the same payload fields as the command-hongbao builder.
     */
    public static SingleHongBaoMessage buildHongBaoGrabbedMessage(HongbaoReturn hongbaoReturn, long msgTime) {
        SingleHongBaoMessage.SingleHongBaoMessageBuilder builder = new SingleHongBaoMessage.SingleHongBaoMessageBuilder();
        builder.bId(hongbaoReturn.bid)
                .coin(hongbaoReturn.num)
                .content(hongbaoReturn.content)
                .command(hongbaoReturn.pwd)
                .nickname(FriendDataManager.getInstance().findFriend(hongbaoReturn.userinfo.uid).getDisplayName())
                .type(3)
                .state(2)
                .touid(UserSession.getUid())
                .msgTime(msgTime)
                .fromUid(hongbaoReturn.userinfo.uid)
                .readStatus(0)
                .sendStatus(1)
                .msgid(hongbaoReturn.msgid);
        setTimeState(hongbaoReturn.userinfo.uid, builder);
        return (SingleHongBaoMessage) build(builder);
    }

    /**
     * Praise notification from the payload. No recipient is set and setTimeState is not called, so
     * timeState keeps the builder's default.
     */
    public static SingleReceivePraiseMessage buildReceivePraiseMessage(ReceivePraise receivePraise, long msgTime) {
        SingleReceivePraiseMessage.SingleReceivePraiseMessageBuilder builder = new SingleReceivePraiseMessage.SingleReceivePraiseMessageBuilder();
        builder.isFriend(receivePraise.isFriend)
                .title(receivePraise.title)
                .nickname(receivePraise.userinfo.nickname)
                .content(receivePraise.content)
                .fromUid(receivePraise.userinfo.uid)
                .msgid(receivePraise.msgid)
                .msgTime(msgTime);
        return (SingleReceivePraiseMessage) build(builder);
    }

    /**
     * Blacklist notice from a payload: type is fixed at 0 and isFriend is copied from the payload.
     * msgTime comes from the system clock, and setTimeState is not called.
     */
    public static SingleBlackListNotifyMessage buildBlackListNotifyMessage(BlackListNotify blackListNotify, long msgTime) {
        SingleBlackListNotifyMessage.SingleBlackListNotifyMessageBuilder builder = new SingleBlackListNotifyMessage.SingleBlackListNotifyMessageBuilder();
        builder.isFriend(blackListNotify.isFriend)
                .title(blackListNotify.title)
                .type(0)
                .content(blackListNotify.content)
                .fromUid(blackListNotify.userinfo.uid)
                .msgid(blackListNotify.msgid)
                .msgTime(System.currentTimeMillis());
        return (SingleBlackListNotifyMessage) build(builder);
    }

    /**
     * Local blacklist notice. The current user is the sender, and the text depends on type.
     */
    public static SingleBlackListNotifyMessage buildBlackListNotifyMessage(String friendName, int type) {
        // Type 0 selects the blocked text and any other value the unblocked text; for example
        // friendName "A" with type 1 gives "已取消拉黑A， 可以正常聊天啦！".
        String content = type == 0 ?
                friendName + "已被拉黑，将不再接收TA的消息。如需聊天，请先取消拉黑" :
                "已取消拉黑" + friendName + "， 可以正常聊天啦！";
        SingleBlackListNotifyMessage.SingleBlackListNotifyMessageBuilder builder = new SingleBlackListNotifyMessage.SingleBlackListNotifyMessageBuilder();
        builder.type(type)
                .nickname(friendName)
                .content(content)
                .fromUid(UserSession.getUid())
                .msgid(SignatureUtils.generateMsgId(UserSession.getUid(), UserSession.getMsgIdSeed()))
                .msgTime(System.currentTimeMillis());
        return (SingleBlackListNotifyMessage) build(builder);
    }

    /**
     * Friend request from the payload's userinfo, including profile fields such as age,
     * constellation and face. The message id comes from getMsgid() and the time from the system
     * clock. No time state is computed.
     */
    public static SingleRequestAddFriendMessage buildRequestAddFriendMessage(AddFriendOrAcceptRequestBean requestBean, long msgTime) {
        SingleRequestAddFriendMessage.SingleRequestAddFriendMessageBuilder builder = new SingleRequestAddFriendMessage.SingleRequestAddFriendMessageBuilder();
        builder.setid(requestBean.userinfo.setId)
                .content(requestBean.content)
                .nickname(requestBean.userinfo.nickname)
                .touid(UserSession.getUid())
                .sex(requestBean.userinfo.sex)
                .age(requestBean.userinfo.age)
                .constellation(requestBean.userinfo.constellation)
                .face(requestBean.userinfo.face)
                .msgid(requestBean.getMsgid())
                .msgTime(System.currentTimeMillis())
                .fromUid(requestBean.userinfo.uid);
        return (SingleRequestAddFriendMessage) build(builder);
    }

    /**
     * Safety tip message: only content, taken from the secure_tips resource, and fromUid are set.
     * Message id, time and recipient keep the builder's defaults.
     */
    public static SingleSecureTipsMessage buildSecureTipsMessage() {
        SingleSecureTipsMessage.SingleSecureTipsMessageBuilder builder = new SingleSecureTipsMessage.SingleSecureTipsMessageBuilder();
        builder.content(YzApplication.context.getResources().getString(R.string.secure_tips))
                .fromUid(UserSession.getUid());
        return (SingleSecureTipsMessage) build(builder);
    }

    /**
     * Shared sender defaults for outgoing content messages: the session user's nickname and uid, a
     * freshly generated message id, and the current time. readStatus 1 and sendStatus 1 are
     * written here. Any builder extending SingleContentMessageBuilder can be passed in.
     */
    private static void setDefaultSendParams(SingleContentMessage.SingleContentMessageBuilder builder) {
        builder.nickname(UserSession.getUser().nickname)
                .msgid(SignatureUtils.generateMsgId(UserSession.getUid(), UserSession.getMsgIdSeed()))
                .fromUid(UserSession.getUid())
                .readStatus(1)
                .sendStatus(1)
                .msgTime(System.currentTimeMillis());
    }

    /**
     * Sets timeState to 1 when the peer has no stored message, or when the stored one is older
     * than TIME_LIMIT. Otherwise the builder's timeState is left unchanged. toUid is the
     * conversation peer: the recipient for outgoing messages, the sender for incoming ones.
     */
    private static void setTimeState(String toUid, BaseMessage.BaseBuilder builder) {
        try {
            // Reads the message MessageStore keeps for this peer. The comparison below uses only
            // that message's msg_time.
            BaseMessage baseMessage = MessageStore.getInstance().getMessage(toUid);
            // With no earlier message for this peer, the new one is the first in the conversation
            // and gets timeState 1 at once.
            if (baseMessage == null) {
                builder.timeState(1);
                return;
            }
            // Example: now 1,000,000 gives a threshold of 820,000. A stored time of 800,000 is
            // below it, so timeState becomes 1; a stored time of 900,000 leaves it unchanged. The
            // test is strict, so a message exactly 180,000 ms old does not set it.
            if (baseMessage.getMsg_time() < System.currentTimeMillis() - TIME_LIMIT) {
                builder.timeState(1);
            }
        } catch (Exception e) {
            // Any failure in the lookup is only printed. The caller still builds and returns the
            // message, with timeState left as it was.
            e.printStackTrace();
        }
    }

}
