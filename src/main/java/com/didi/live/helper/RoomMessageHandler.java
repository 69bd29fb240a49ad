/*
 * Turns room messages from the IM socket into RoomEvent posts on the default EventBus, each tagged
 * with a numeric event type. Each handler parses the message JSON into a packet class, stamps it
 * with the room id carried in extend1, and hands it to postRoomEvent. postRoomEvent posts only
 * when BaseLiveActivity.isValidMsg accepts the packet. Result messages instead show a toast when
 * their code is not 1, and the asset update also copies the diamond count into the session user.
 */
package com.didi.live.helper;

import com.didi.live.base.BaseEntity.BaseRoomResponse;
import com.didi.live.entity.eventbus.RoomEvent;
import com.didi.live.entity.im.chat.RoomUIMessageBuildHelper;
import com.didi.live.entity.im.room.EndLive;
import com.didi.live.entity.im.room.EnterRoomResult;
import com.didi.live.entity.im.room.GagResult;
import com.didi.live.entity.im.room.GetAllOnlineMember;
import com.didi.live.entity.im.room.LiveStateChange;
import com.didi.live.entity.im.room.PushCancelGag;
import com.didi.live.entity.im.room.PushGetMicSuccess;
import com.didi.live.entity.im.room.PushGiftChange;
import com.didi.live.entity.im.room.PushLike;
import com.didi.live.entity.im.room.PushRecommendStateChange;
import com.didi.live.entity.im.room.PushSendGift;
import com.didi.live.entity.im.room.PushSomeoneBeGag;
import com.didi.live.entity.im.room.PushSomeoneBeKickout;
import com.didi.live.entity.im.room.PushSomeoneEnterRoom;
import com.didi.live.entity.im.room.msg.TextRoomMessage;
import com.didi.live.entity.im.room.msg.TipsMsg;
import com.didi.live.entity.room.LeaveRoomResult;
import com.didi.live.entity.room.RoomPacket;
import com.didi.live.socket.YzMessage;
import com.didi.live.ui.activity.BaseLiveActivity;
import com.didi.live.util.JsonUtils;
import com.didi.live.util.Logger;
import com.didi.live.util.StringUtils;
import com.didi.live.util.ToastUtils;
import com.didi.live.util.UserSession;

import de.greenrobot.event.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

public class RoomMessageHandler {

    /**
     * JSON errors are printed and swallowed, so a malformed message is dropped without reaching
     * any subscriber.
     */
    public static void handleMessage(YzMessage msgContent) {
        try {
            handleRoomMessage(msgContent);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void handleRoomMessage(YzMessage msgContent) throws JSONException {
        // The payload wraps the real message in a msg object whose type field picks the branch; a
        // missing type reads as 0 and falls to default.
        JSONObject jsonobj = new JSONObject(msgContent.getJson());
        JSONObject msg = jsonobj.optJSONObject("msg");
        int type = msg.optInt("type");
        // Replaces the stored JSON with only the inner object, so the parses below and any later
        // reader of msgContent see the unwrapped message.
        msgContent.setJson(msg.toString());
        switch (type) {
            case 1:// 聊天文字消息
                TextRoomMessage textRoomMessage = JsonUtils.fromJson(
                        TextRoomMessage.class, msgContent.getJson());
                // Type 1 text is posted twice: once as a built UI message under event 4, and once
                // as the raw text message under event 20.
                sendTextMessage(textRoomMessage, msgContent.getExtend1());
                postRoomEvent(20, textRoomMessage.setFromRoomId(msgContent.getExtend1()));
                break;
            case 12:
                // Type 12 tips go out under event 21; any other type is ignored.
                TipsMsg tipsMsg = JsonUtils.fromJson(TipsMsg.class, msgContent.getJson());
                postRoomEvent(21, tipsMsg.setFromRoomId(msgContent.getExtend1()));
                break;
            default:
                break;
        }
    }

    private static void sendTextMessage(TextRoomMessage textRoomMessage, int roomId) {
        // Builds the display message from the text message and tags it with the same room id
        // before posting.
        postRoomEvent(4, RoomUIMessageBuildHelper.buildReceiveText(textRoomMessage)
                .setFromRoomId(roomId));
    }

    public static void onSomeoneEnterRoom(YzMessage msgContent) {
        PushSomeoneEnterRoom data = JsonUtils.fromJson(PushSomeoneEnterRoom.class,
                msgContent.getJson());
        postRoomEvent(9, data.setFromRoomId(msgContent.getExtend1()));
    }

    public static void onGetMicSuccess(YzMessage msgContent) {
        PushGetMicSuccess data = JsonUtils.fromJson(PushGetMicSuccess.class,
                msgContent.getJson());
        // Posted under event 1009; a packet for another room is dropped by postRoomEvent, as in
        // every push handler here.
        postRoomEvent(1009, data.setFromRoomId(msgContent.getExtend1()));
    }


    /**
     * 礼物变化
     */
    public static void onGiftChange(YzMessage message) {
        PushGiftChange data = JsonUtils.fromJson(PushGiftChange.class,
                message.getJson());
        postRoomEvent(10, data.setFromRoomId(message.getExtend1()));
    }

    /**
     * 送礼广播
     */
    public static void onSendGift(YzMessage message) {
        PushSendGift data = JsonUtils.fromJson(PushSendGift.class,
                message.getJson());
        // Posted under event 1010; the handlers differ only in packet class and event number,
        // which subscribers must match.
        postRoomEvent(1010, data.setFromRoomId(message.getExtend1()));
    }

    /**
     * 直播状态改变
     */
    public static void onLiveStateChange(YzMessage msgContent) {
        LiveStateChange data = JsonUtils.fromJson(LiveStateChange.class,
                msgContent.getJson());
        postRoomEvent(23, data.setFromRoomId(msgContent.getExtend1()));
    }

    /**
     * 有人被禁言
     */
    public static void onSomeoneBeGag(YzMessage msgContent) {
        PushSomeoneBeGag data = JsonUtils.fromJson(PushSomeoneBeGag.class,
                msgContent.getJson());
        // Posted under event 11.
        postRoomEvent(11, data.setFromRoomId(msgContent.getExtend1()));
    }

    /**
     * 有人被踢出房间
     */
    public static void onSomeoneBeKickout(YzMessage msgContent) {
        PushSomeoneBeKickout data = JsonUtils.fromJson(PushSomeoneBeKickout.class,
                msgContent.getJson());
        postRoomEvent(12, data.setFromRoomId(msgContent.getExtend1()));

    }

    /**
     * 有实体推送
     */
    public static void onEntityPush(YzMessage msgContent) {
        // Parsed as the generic BaseRoomResponse and posted under event 24.
        BaseRoomResponse data = JsonUtils.fromJson(BaseRoomResponse.class,
                msgContent.getJson());
        postRoomEvent(24, data.setFromRoomId(msgContent.getExtend1()));
    }

    /**
     * 推荐位状态改变
     */
    public static void onRecommendStateChange(YzMessage msgContent) {
        PushRecommendStateChange data = JsonUtils.fromJson(PushRecommendStateChange.class,
                msgContent.getJson());
        postRoomEvent(25, data.setFromRoomId(msgContent.getExtend1()));
    }


    /**
     * 取消禁言广播
     */
    public static void onCancelGag(YzMessage msgContent) {
        PushCancelGag data = JsonUtils.fromJson(PushCancelGag.class,
                msgContent.getJson());
        postRoomEvent(14, data.setFromRoomId(msgContent.getExtend1()));
    }

    /**
     * 不处理
     */
    public static void onIgnored(YzMessage message) {

    }

    /**
     * 结束直播
     */
    public static void onEndLive(YzMessage msgContent) {
        EndLive data = JsonUtils.fromJson(EndLive.class,
                msgContent.getJson());
        postRoomEvent(18, data.setFromRoomId(msgContent.getExtend1()));
    }

    /**
     * 离开房间
     */
    public static void onLeaveRoom(YzMessage msgContent) {
        LeaveRoomResult data = JsonUtils.fromJson(LeaveRoomResult.class,
                msgContent.getJson());
        postRoomEvent(1006, data.setFromRoomId(msgContent.getExtend1()));
        // Logged after posting, using the packet's toString.
        Logger.info("离开寨吧：" + data.toString());
    }

    /**
     * 加入房间
     */
    public static void handleEnterRoom(YzMessage msgContent, boolean isMine) {
        Logger.debug("enterRoomResult...");
        // The result is always parsed, but it is posted under event 1 only when isMine is true.
        EnterRoomResult data = JsonUtils.fromJson(EnterRoomResult.class,
                msgContent.getJson());
        if (isMine) {
            postRoomEvent(1, data.setFromRoomId(msgContent.getExtend1()));
        }
    }

    /**
     * 用户资产更新
     */
    public static void onUserAssetUpdate(YzMessage msgContent) {
        BaseRoomResponse response = JsonUtils.fromJson(BaseRoomResponse.class,
                msgContent.getJson());
        // The diamond value is copied to the session user only when the holder and its diamond are
        // present; the toast check below runs either way.
        if (response != null && response.holder != null && response.holder.diamond != null) {
            UserSession.getUser().diamond = response.holder.diamond;
        }
        showResultError(response);
    }

    /**
     * 禁言结果
     */
    public static void onGagResult(YzMessage msgContent) {
        GagResult gagResult = JsonUtils.fromJson(GagResult.class,
                msgContent.getJson());
        // Posted directly, skipping the room check in postRoomEvent, so subscribers get event
        // 10011 whatever room it came from.
        EventBus.getDefault().post(new RoomEvent(10011, gagResult));
        showResultError(gagResult);
    }

    /**
     * 操作结果
     */
    public static void onResultMessage(YzMessage msgContent) {
        // No event is posted; at most a failure toast shows.
        showResultError(JsonUtils.fromJson(BaseRoomResponse.class,
                msgContent.getJson()));
    }


    public static void onGetAllOnlineMember(YzMessage msgContent) {
        GetAllOnlineMember data = JsonUtils.fromJson(GetAllOnlineMember.class,
                msgContent.getJson());
        postRoomEvent(1001, data.setFromRoomId(msgContent.getExtend1()));
    }

    /**
     * 点赞
     */
    public static void onLike(YzMessage msgContent) {
        // The raw JSON is logged before parsing.
        Logger.debug("liked-->>" + msgContent.getJson());
        PushLike data = JsonUtils.fromJson(PushLike.class,
                msgContent.getJson());
        postRoomEvent(22, data.setFromRoomId(msgContent.getExtend1()));
    }


    private static void postEvent(RoomEvent event) {
        // All posts go to the process-wide default EventBus.
        EventBus.getDefault().post(event);
    }

    private static void postRoomEvent(int msgType, RoomPacket packet) {
        // Packets that isValidMsg rejects are logged with their fromRoomId and never posted.
        if (BaseLiveActivity.isValidMsg(packet)) {
            RoomEvent event = new RoomEvent(msgType, packet);
            postEvent(event);
        } else {
            Logger.error("消息不是这个包房的消息:" + packet.fromRoomId);
        }
    }

    /**
     * 显示操作失败
     */
    private static void showResultError(BaseRoomResponse baseRoomResponse) {
        // Any code other than 1 counts as failure; e.g. code 0 with a blank msg shows the fixed
        // fallback text, while a non-blank msg is shown as is.
        if (baseRoomResponse.code != 1) {
            String msg = baseRoomResponse.msg;
            ToastUtils.showToast(StringUtils.isBlank(msg) ? "操作失败" : msg);
        }
    }
}
