/*
 * Routes messages pushed by the IM server to their handlers by command id, with one entry point
 * per channel: room, system and single chat. The caller must pick the right channel, because the
 * same id leads to different handling in each: 2012 goes to the friend-accepted handler in room
 * dispatch but to a room invite in single chat, and 2034 is a stored notice in system dispatch but
 * a join-room invite in single chat. Each case passes the raw JSON and the message's timer on; ids
 * with no case are dropped without logging.
 */
package com.didi.live.helper;

import com.didi.live.YzApplication;
import com.didi.live.dao.GfMsgDao;
import com.didi.live.dao.NotifyMsgDao;
import com.didi.live.dao.RecommendAnchorDao;
import com.didi.live.entity.SystemNotificationMsgEntity;
import com.didi.live.entity.eventbus.OnAnchorReconmmendEnvent;
import com.didi.live.entity.eventbus.UpdateAccountEvent;
import com.didi.live.entity.im.msgpush.BroadcastBean;
import com.didi.live.entity.im.msgpush.RechargeSuccessMsg;
import com.didi.live.entity.im.msgpush.YzGfMsg;
import com.didi.live.entity.im.msgpush.YzNotifyMsg;
import com.didi.live.entity.im.msgpush.YzReconmmendAnchorMsg;
import com.didi.live.helper.notification.SingletonSystemNotifier;
import com.didi.live.socket.YzMessage;
import com.didi.live.util.JsonUtils;
import com.didi.live.util.Logger;
import com.didi.live.util.RecentChatManager;
import com.didi.live.util.UserSession;

import de.greenrobot.event.EventBus;

/**
 * 用来接收IM服务器透传给客户端的消息,进行解析分发
 * 
 */
public class PushMessageDispatcher {

	private static PushMessageDispatcher instance;
	private PushMessageDispatcher(){}
	
	/**
	 * Synchronized lazy creation, so concurrent first calls still share one instance.
	 */
	public static synchronized PushMessageDispatcher getInstance(){
		if(instance == null){
			instance = new PushMessageDispatcher();
		}
		return instance;
	}
	
	public void dispatchRoomMessage(YzMessage msg) {
        // Every room case goes to FriendNoticeHandler with the payload and timer, except 2016,
        // which passes nothing and only clears notifications.
        switch (msg.getCid()) {
            case 2010:
                FriendNoticeHandler.handlePushGift(msg.getJson(), msg.getTimer());
                break;
            case 2011:
                FriendNoticeHandler.handleFriendRequest(msg.getJson(), msg.getTimer());
                break;
            // 加好友请求被接受
            case 2012:
                FriendNoticeHandler.handleFriendAccepted(msg.getJson(), msg.getTimer());
                break;
            case 2015:
                FriendNoticeHandler.handleFriendLevelUp(msg.getJson(), msg.getTimer());
                break;
            case 2032:
                FriendNoticeHandler.handleContactAddFriend(msg.getJson(), msg.getTimer());
                break;
            case 2016:
                FriendNoticeHandler.clearNotifications();
                break;
        }
    }



	public void dispatchSystemMessage(YzMessage msg) {
        switch (msg.getCid()) {
            case 2031:
                // The JSON is stored first; only when the DAO reports success is it parsed, added
                // to recent chats and acknowledged, so a message the DAO refuses causes no further
                // work.
                boolean ok = GfMsgDao.getInstance().saveMessage(msg.getJson(), msg.getTimer());
                if (ok) {
                    YzGfMsg notice = JsonUtils.fromJson(YzGfMsg.class, msg.getJson());
                    RecentChatManager.getInstance().addGfPush(notice.pushInfo, msg.getTimer());
                    if (notice.pushInfo != null && notice.pushInfo.pushid != null) {
                        // Acknowledges with status 1; PushReceiptHelper marks an id as read only
                        // after a status 2 report, so this receipt does not stop later ones for
                        // the same id.
                        PushReceiptHelper.getInstance().sendPushReceipt(notice.pushInfo.pushid, 1);
                    }
                }
                break;
            // 充值成功
            case 3000:
                RechargeSuccessMsg rsMsg = JsonUtils.fromJson(RechargeSuccessMsg.class, msg.getJson());
                // The balance is replaced with the pushed diamond value, not added to, and
                // persisted before UpdateAccountEvent tells subscribers to refresh.
                UserSession.getUser().diamond = rsMsg.cv.diamond;
                UserSession.saveUser();
                EventBus.getDefault().post(new UpdateAccountEvent(600));
                break;
            // 广播消息
            case 4000:
                BroadcastBean broadcastBean = JsonUtils.fromJson(BroadcastBean.class, msg.getJson());
                // The parsed bean itself is the event, so only subscribers taking BroadcastBean
                // receive it.
                EventBus.getDefault().post(broadcastBean);
                break;
            // 推荐主播广播
            case 5000:
                Logger.debugWithTag("-------RECONMMEND_ANCHOR_NOITFY--------", msg.toString());
                // The JSON is passed on unparsed inside the event.
                EventBus.getDefault().post(new OnAnchorReconmmendEnvent(msg.getJson()));
                break;
            case 2033:
                SystemNotificationMsgEntity entity = JsonUtils.fromJson(SystemNotificationMsgEntity.class, msg.getJson());
                SingletonSystemNotifier.getInstance(YzApplication.context).notifySystemMessage(entity);
                break;
            case 2034:
                // Parsed before saving because the notice's msgid is passed to saveNotify; on
                // success topTime is set to the server timer before the recent-chat entry is
                // added.
                YzNotifyMsg notify = JsonUtils.fromJson(YzNotifyMsg.class, msg.getJson());
                boolean saveOk = NotifyMsgDao.getInstance().saveNotify(msg.getJson(), msg.getTimer(), notify.msgid);
                if (saveOk) {
                    notify.pushInfo.topTime = msg.getTimer();
                    RecentChatManager.getInstance().addNotifyPush(notify.pushInfo, msg.getTimer());
                }
                break;
            case 2035:
                YzReconmmendAnchorMsg entity2 = JsonUtils.fromJson(YzReconmmendAnchorMsg.class, msg.getJson());
                // Unlike 2031 and 2034, the save result is not checked, so the recent-chat entry
                // is added for every such message, repeated ones included.
                RecommendAnchorDao.getInstance().saveMessage(msg.getJson(), msg.getTimer());
                RecentChatManager.getInstance().addRecommendAnchorPush(entity2.getPushInfo(), msg.getTimer());
                break;
        }
    }

	/**
	 * Cid 2005 carries a chat message whose kind is chosen by extend1; every other id is matched
	 * on the cid itself.
	 */
	public void dispatchSingleChatMessage(YzMessage msg) {

        // 单聊消息
        if (msg.getCid() == 2005) {
            // An extend1 value with no case drops the message.
            switch (msg.getExtend1()) {
                // 发送文本消息
                case 2001:
                    SingleChatMessageHandler.handleTextMessage(msg.getJson(), msg.getTimer());
                    break;
                // 发送图片消息
                case 2002:
                    SingleChatMessageHandler.handlePictureMessage(msg.getJson(), msg.getTimer());
                    break;
                // 发送表情消息
                case 2003:
                    SingleChatMessageHandler.handleExpressionMessage(msg.getJson(), msg.getTimer());
                    break;
                // 发送语音消息
                case 2004:
                    SingleChatMessageHandler.handleVoiceMessage(msg.getJson(), msg.getTimer());
                    break;
            }
        } else {
            switch (msg.getCid()) {
                // 接收到礼物赠送消息
                case 2017:
                    SingleChatMessageHandler.handleSendGift(msg.getJson(), msg.getTimer());
                    break;
                // 收到抢红包信息 status = 1
                case 2023:
                    SingleChatMessageHandler.handleGrabbedHongBao(msg.getJson(), msg.getTimer());
                    break;
                // 发送红包
                case 2019:
                    SingleChatMessageHandler.handleHongBaoMessage(msg.getJson(), msg.getTimer());
                    break;
                // 红包被抢完, status = 2
                case 2020:
                    SingleChatMessageHandler.handleHongBaoReturn(msg.getJson(), msg.getTimer());
                    break;
                // 发送赞消息
                case 2021:
                    SingleChatMessageHandler.handlePraise(msg.getJson(), msg.getTimer());
                    break;
                // These two ids are chat invites here, handled differently from the same ids in
                // dispatchSystemMessage and dispatchRoomMessage.
                case 2034:
                    SingleChatMessageHandler.handleInviteJoinRoom(msg.getJson(), msg.getTimer());
                    break;
                case 2012:
                    SingleChatMessageHandler.handleInviteToRoom(msg.getJson(), msg.getTimer());
                    break;
                case 2006:
                    SingleChatMessageHandler.handleBlackListNotify(msg.getJson(), msg.getTimer());
                    break;
            }
        }
    }
}
