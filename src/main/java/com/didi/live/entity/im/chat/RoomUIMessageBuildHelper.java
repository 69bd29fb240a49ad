/*
 * Turns message builders and incoming room message objects into room UI message objects. Each
 * public method fills one concrete builder and hands it to build. build asks RoomUIBaseMessage for
 * the class registered for the builder's message type, then calls that class's public constructor
 * taking a BaseMessage.BaseBuilder through reflection. Constructors it finds are cached in a
 * static concurrent map shared by all callers. Receive-side methods copy sender fields through two
 * private helpers and stamp the local clock as the message time, while most send-side methods set
 * only content fields.
 */
package com.didi.live.entity.im.chat;

import android.text.SpannableString;

import com.didi.live.base.BaseEntity.BaseUserInfo;
import com.didi.live.util.UserSession;
import com.didi.live.util.StringUtils;
import com.didi.live.util.ViewUtils;
import com.didi.live.util.SignatureUtils;
import com.didi.live.entity.im.chat.core.base.BaseMessage;
import com.didi.live.entity.im.chat.core.base.RoomUIBaseMessage;
import com.didi.live.entity.im.chat.core.room.RoomActionMessage;
import com.didi.live.entity.im.chat.core.room.RoomActionMessage.RoomActionMessageBuilder;
import com.didi.live.entity.im.chat.core.room.RoomBeBanMessage;
import com.didi.live.entity.im.chat.core.room.RoomBeBanMessage.RoomBeBanMessageBuilder;
import com.didi.live.entity.im.chat.core.room.RoomBeKickOutMessage;
import com.didi.live.entity.im.chat.core.room.RoomBeKickOutMessage.RoomBeKickOutMessageBuilder;
import com.didi.live.entity.im.chat.core.room.RoomContentBaseMessage.RoomContentBaseMessageBuilder;
import com.didi.live.entity.im.chat.core.room.RoomGrabHongBaoBaseMessage.RoomGrabHongBaoBaseMessageBuilder;
import com.didi.live.entity.im.chat.core.room.RoomGrabbedHongBaoMessage;
import com.didi.live.entity.im.chat.core.room.RoomGrabbedHongBaoMessage.RoomGrabbedHongBaoMessageBuilder;
import com.didi.live.entity.im.chat.core.room.RoomHongBaoGrabbedMessage;
import com.didi.live.entity.im.chat.core.room.RoomHongBaoGrabbedMessage.RoomHongBaoGrabbedMessageBuilder;
import com.didi.live.entity.im.chat.core.room.RoomHongbaoGrabbedEmptyMessage;
import com.didi.live.entity.im.chat.core.room.RoomHongbaoGrabbedEmptyMessage.RoomHongbaoGrabbedEmptyMessageBuilder;
import com.didi.live.entity.im.chat.core.room.RoomUiCommandHongBaoMessage;
import com.didi.live.entity.im.chat.core.room.RoomUiCommandHongBaoMessage.RoomSendCommandHongBaoMessageBuilder;
import com.didi.live.entity.im.chat.core.room.RoomUiExpressionMessage;
import com.didi.live.entity.im.chat.core.room.RoomUiExpressionMessage.RoomExpressionMessageBuilder;
import com.didi.live.entity.im.chat.core.room.RoomUiHongBaoMessage;
import com.didi.live.entity.im.chat.core.room.RoomUiHongBaoMessage.RoomSendHongBaoMessageBuilder;
import com.didi.live.entity.im.chat.core.room.RoomUiPictureMessage;
import com.didi.live.entity.im.chat.core.room.RoomUiPictureMessage.RoomPictureMessageBuilder;
import com.didi.live.entity.im.chat.core.room.RoomUiTextMessage;
import com.didi.live.entity.im.chat.core.room.RoomUiTextMessage.RoomTextMessageBuilder;
import com.didi.live.entity.im.chat.core.room.RoomUiTipsMessage;
import com.didi.live.entity.im.chat.core.room.RoomUiTipsMessage.RoomUiTipsMessageBuilder;
import com.didi.live.entity.im.room.GettingHongbaoResult;
import com.didi.live.entity.im.room.PushSomeoneBeGag;
import com.didi.live.entity.im.room.PushSomeoneBeKickout;
import com.didi.live.entity.im.room.msg.CommandHongbaoRoomMessage;
import com.didi.live.entity.im.room.msg.EmojiRoomMessage;
import com.didi.live.entity.im.room.msg.HongbaoBeGotEmptyRoomMessage;
import com.didi.live.entity.im.room.msg.HongbaoBeGotRoomMessage;
import com.didi.live.entity.im.room.msg.PicRoomMessage;
import com.didi.live.entity.im.room.msg.RandomHongbaoRoomMessage;
import com.didi.live.entity.im.room.msg.TextRoomMessage;

import java.lang.reflect.Constructor;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * <p/>
 * 直播间ui消息生成帮助类;
 */
public class RoomUIMessageBuildHelper {

    /**
     * Caches one constructor per message class so the reflective lookup runs once per class; the
     * concurrent map lets builds on different threads share it, and a duplicate put from a race
     * stores the same constructor again.
     */
    private static Map<Class, Constructor> constructorMap = new ConcurrentHashMap<Class, Constructor>();

    /**
     * Returns null in three cases: no class is registered for the message type, the class lacks
     * the expected constructor, or construction throws. The cast to T is unchecked, so a caller
     * expecting a different message class only fails with ClassCastException where it assigns the
     * result.
     */
    public static <T extends BaseMessage> T build(BaseMessage.BaseBuilder builder) {
        T result = null;
        Class clazz = RoomUIBaseMessage.getClassByType(builder.getMsgType());
        if (null != clazz) {
            Constructor constructor = constructorMap.get(clazz);
            if (constructor == null) {
                try {
                    // getConstructor matches parameter types exactly, so the message class must
                    // declare a public constructor whose parameter is BaseMessage.BaseBuilder
                    // itself, not a subclass builder.
                    constructor = clazz.getConstructor(BaseMessage.BaseBuilder.class);
                    constructorMap.put(clazz, constructor);
                } catch (NoSuchMethodException e) {
                    e.printStackTrace();
                    // The failed lookup is not cached, so each later build of this type repeats
                    // the lookup and fails again.
                    return result;
                }
            }
            try {
                // Any exception from the constructor, including one wrapped in
                // InvocationTargetException, is only printed, and null is returned.
                result = (T) constructor.newInstance(builder);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Sets only content and target; no sender, id or time is filled here, unlike the receive-side
     * builders.
     */
    public static RoomUiTextMessage buildSendText(String toChatUid, String content) {
        return build((new RoomTextMessageBuilder())
                .msg(content)
                .toUid(toChatUid));
    }

    public static RoomUiTextMessage buildReceiveText(TextRoomMessage textRoomMessage) {
        // The cast is needed because the chained setters inherited from the base builder return a
        // base builder type, and setReceiveContentMessageParams and build need the concrete
        // builder.
        RoomTextMessageBuilder builder = (RoomTextMessageBuilder) new RoomTextMessageBuilder()
                .msg(textRoomMessage.msg)
                .toNickname(textRoomMessage.toNickName)
                .toUid(String.valueOf(textRoomMessage.toUid))
                .sex(textRoomMessage.sex);
        // Runs before build because the message constructor reads the builder's fields when it is
        // created.
        setReceiveContentMessageParams(builder, textRoomMessage);
        return build(builder);
    }

    public static RoomUiExpressionMessage buildSendExpression(int emojiId) {
        return build((new RoomExpressionMessageBuilder())
                .emjoId(emojiId));
    }

    public static RoomUiExpressionMessage buildReceiveExpression(EmojiRoomMessage emojiRoomMessage) {
        RoomExpressionMessageBuilder builder = (RoomExpressionMessageBuilder)
                new RoomExpressionMessageBuilder()
                        .emjoId(emojiRoomMessage.emojiId)
                        .path(emojiRoomMessage.path)
                        .toUid(String.valueOf(emojiRoomMessage.toUid))
                        .sex(emojiRoomMessage.sex);
        setReceiveContentMessageParams(builder, emojiRoomMessage);
        return build(builder);
    }

    public static RoomActionMessage buildSendAction(String uid, int aid) {
        return build((new RoomActionMessageBuilder())
                .actionId(aid)
                .toUid(uid));
    }

    /**
     * The one thumbnail path serves as both the small and the big picture. Sender face, nickname
     * and uid come from the current UserSession, and the time is the local clock.
     */
    public static RoomUiPictureMessage buildSendPicture(String touid, String thumbnailPath) {
        return build((RoomPictureMessageBuilder) new RoomPictureMessageBuilder()
                .toUid(touid)
                .smallPicPath(thumbnailPath)
                .bigPicPath(thumbnailPath)
                .face(UserSession.getUser().face)
                .nickname(UserSession.getUser().nickname)
                .fromUid(UserSession.getUid())
                .msgTime(System.currentTimeMillis()));
    }

    /**
     * Picture URLs are derived from the message key through ViewUtils. The state is 4096 when read
     * equals 1 and 256 for any other value; for example, read = 0 gives 256.
     */
    public static RoomUiPictureMessage buildReceivePicture(PicRoomMessage textRoomMessage) {
        RoomPictureMessageBuilder builder = (RoomPictureMessageBuilder)
                new RoomPictureMessageBuilder()
                        .key(textRoomMessage.key)
                        .state(textRoomMessage.read == 1 ? 4096 : 256)
                        .smallPicPath(ViewUtils.getMiniImageUrl(textRoomMessage.key))
                        .bigPicPath(ViewUtils.getImageDownloadUrl(textRoomMessage.key))
                        .toUid(String.valueOf(textRoomMessage.toUid))
                        .sex(textRoomMessage.sex);
        setReceiveContentMessageParams(builder, textRoomMessage);
        return build(builder);
    }

    /**
     * Sets only the count, total coins and note; the red packet id and sender fields are left
     * unset here.
     */
    public static RoomUiHongBaoMessage buildSendHongBao(int amount, float totalCoins, String note) {
        return build((new RoomSendHongBaoMessageBuilder())
                .num(amount)
                .coin(totalCoins)
                .msg(note));
    }

    /**
     * The state is copied from the message's grabed field, so the UI message starts with whatever
     * grab status the incoming message carries.
     */
    public static RoomUiHongBaoMessage buildReceiveHongBao(RandomHongbaoRoomMessage randomHongbaoRoomMessage) {
        RoomUiHongBaoMessage.RoomSendHongBaoMessageBuilder builder = (RoomSendHongBaoMessageBuilder)
                new RoomSendHongBaoMessageBuilder()
                        .bId(String.valueOf(randomHongbaoRoomMessage.bId))
                        .state(randomHongbaoRoomMessage.grabed)
                        .msg(randomHongbaoRoomMessage.msg)
                        .sex(randomHongbaoRoomMessage.sex);
        setReceiveContentMessageParams(builder, randomHongbaoRoomMessage);
        return build(builder);
    }

    public static RoomUiCommandHongBaoMessage buildReceiveCommandHongBao(CommandHongbaoRoomMessage commandHongbaoRoomMessage) {
        RoomUiCommandHongBaoMessage.
                RoomSendCommandHongBaoMessageBuilder builder = (RoomSendCommandHongBaoMessageBuilder)
                new RoomSendCommandHongBaoMessageBuilder()
                        .bId(String.valueOf(commandHongbaoRoomMessage.bId))
                        .msg(commandHongbaoRoomMessage.msg)
                        .state(commandHongbaoRoomMessage.grabed)
                        .sex(commandHongbaoRoomMessage.sex);
        setReceiveContentMessageParams(builder, commandHongbaoRoomMessage);
        return build(builder);
    }

    /**
     * Only the red packet id is set; the grabber, sender, msgid and time stay unset.
     */
    public static RoomGrabbedHongBaoMessage buildSendGrabHongBao(String hongBaoId) {
        return build((RoomGrabbedHongBaoMessageBuilder) new RoomGrabbedHongBaoMessageBuilder()
                .bId(hongBaoId));
    }

    /**
     * Copies the same fields as buildReceiveHongBaoGrabbed from the same input, but through a
     * different builder, so the two methods yield different message classes.
     */
    public static RoomGrabbedHongBaoMessage buildReceiveGrabbedHongBao(HongbaoBeGotRoomMessage hongbaoBeGotRoomMessage) {
        RoomGrabbedHongBaoMessageBuilder builder = new RoomGrabbedHongBaoMessageBuilder();
        setReceiveGrabHongBaoMessageParams(builder, hongbaoBeGotRoomMessage);
        return build(builder);
    }

    /**
     * Takes the same four values as the push-message overload, here read from msgdata of a
     * GettingHongbaoResult, and stamps the local time.
     */
    public static RoomGrabbedHongBaoMessage buildReceiveGrabbedHongBao(GettingHongbaoResult gotHongbaoBaseResult) {
        return build((RoomGrabbedHongBaoMessageBuilder) new RoomGrabbedHongBaoMessageBuilder()
                .guid(String.valueOf(gotHongbaoBaseResult.msgdata.guid))
                .gNickname(gotHongbaoBaseResult.msgdata.gNickName)
                .fromUid(String.valueOf(gotHongbaoBaseResult.msgdata.uid))
                .msgid(String.valueOf(gotHongbaoBaseResult.msgdata.id))
                .msgTime(System.currentTimeMillis()));
    }

    public static RoomHongBaoGrabbedMessage buildReceiveHongBaoGrabbed(HongbaoBeGotRoomMessage hongbaoBeGotRoomMessage) {
        RoomHongBaoGrabbedMessageBuilder builder = new RoomHongBaoGrabbedMessageBuilder();
        setReceiveGrabHongBaoMessageParams(builder, hongbaoBeGotRoomMessage);
        return build(builder);
    }

    /**
     * Mirrors buildSendHongBao but uses the command red packet builder, so the message type and
     * resulting class differ.
     */
    public static RoomUiCommandHongBaoMessage buildSendCommandHongBao(int num, float coin, String msg) {
        return build((RoomSendCommandHongBaoMessageBuilder)
                new RoomSendCommandHongBaoMessageBuilder()
                        .num(num)
                        .coin(coin)
                        .msg(msg));
    }

    /**
     * Passes gagEndTime through unchanged as the time field; msgTime is the local clock when the
     * push is handled.
     */
    public static RoomBeBanMessage buildReceiveBeBan(PushSomeoneBeGag unGagMsg) {
        return build((RoomBeBanMessageBuilder) new RoomBeBanMessageBuilder()
                        .nickname(unGagMsg.nickname)
                        .time(unGagMsg.gagEndTime)
                        .fromUid(String.valueOf(unGagMsg.uid))
                        .msgTime(System.currentTimeMillis())
        );
    }

    /**
     * Unlike the ban message, this sets no msgTime, so it keeps whatever default the builder has.
     */
    public static RoomBeKickOutMessage buildReceiveBeKickout(PushSomeoneBeKickout pushSomeoneBeKickout) {
        return build((RoomBeKickOutMessageBuilder) new RoomBeKickOutMessageBuilder().nickname(pushSomeoneBeKickout.nickname)
                .fromUid(String.valueOf(pushSomeoneBeKickout.uid)));
    }

    /**
     * The string concatenations turn the numeric ids into text in the same way String.valueOf
     * would, while bid is passed as it stands.
     */
    public static RoomHongbaoGrabbedEmptyMessage buildHongBaoGrabbedEmpty(HongbaoBeGotEmptyRoomMessage message) {
        return build((RoomHongbaoGrabbedEmptyMessageBuilder) new RoomHongbaoGrabbedEmptyMessageBuilder()
                .nickname(message.nickName)
                .guid("" + message.guid)
                .gnickname(message.gNickName)
                .bId(message.bid)
                .fromUid("" + message.uid)
                .msgid("" + message.id)
                .msgTime(System.currentTimeMillis()));
    }

    /**
     * Builds a local tip whose msgid comes from the current session's uid and token rather than
     * from an incoming message id.
     */
    public static RoomUiTipsMessage buildTips(String fromId, String msg, String highlightMsg, int colorResId) {
        // Every occurrence of highlightMsg inside msg is colored with colorResId before the text
        // is set on the builder.
        SpannableString content = StringUtils.highlightAll(msg, colorResId, highlightMsg);
        return build((RoomUiTipsMessageBuilder) new RoomUiTipsMessageBuilder()
                .msg(content)
                .fromUid(fromId)
                .msgid(SignatureUtils.generateSignature(UserSession.getUid(), UserSession.getToken()))
                .msgTime(System.currentTimeMillis()));
    }

    /**
     * Accepts any BaseUserInfo, which lets each content message type share this code. It sets
     * nickname, face, msgid from id, fromUid from uid, and the local time, and it overwrites any
     * of these fields set earlier on the builder.
     */
    private static void setReceiveContentMessageParams(RoomContentBaseMessageBuilder builder, BaseUserInfo baseMessage) {
        builder.nickname(baseMessage.nickname)
                .face(baseMessage.face)
                .msgid(String.valueOf(baseMessage.id))
                .fromUid(String.valueOf(baseMessage.uid))
                .msgTime(System.currentTimeMillis());
    }

    /**
     * Shared by both builders that take a HongbaoBeGotRoomMessage. It maps guid and gNickName to
     * the grabber and uid to fromUid, and it stamps the local time.
     */
    private static void setReceiveGrabHongBaoMessageParams(RoomGrabHongBaoBaseMessageBuilder builder, HongbaoBeGotRoomMessage hongbaoBeGotRoomMessage) {
        builder.guid(String.valueOf(hongbaoBeGotRoomMessage.guid))
                .gNickname(hongbaoBeGotRoomMessage.gNickName)
                .fromUid(String.valueOf(hongbaoBeGotRoomMessage.uid))
                .msgid(String.valueOf(hongbaoBeGotRoomMessage.id))
                .msgTime(System.currentTimeMillis());
    }
}
