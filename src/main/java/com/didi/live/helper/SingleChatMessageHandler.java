/*
 * Turns one-to-one chat pushes into message objects with SingleMessageBuildHelper, stores them in
 * MessageStore, updates the recent-chat list through RecentChatManager and posts a SingleMsgEvent
 * on EventBus. Most handlers end in dispatchChatMessage, which skips every step for a message
 * whose msgid and sender are already stored. The red-packet handlers also update the status of the
 * original packet in the store, and the grab handler refreshes the user's gold. Every handler
 * except the blacklist one stamps the message with the device clock and ignores the server timer.
 */
package com.didi.live.helper;

import com.didi.live.dao.MessageStore;
import com.didi.live.entity.eventbus.SingleMsgEvent;
import com.didi.live.entity.im.chat.SingleMessageBuildHelper;
import com.didi.live.entity.im.chat.core.base.SingleBaseMessage;
import com.didi.live.entity.im.chat.core.chat.SingleBlackListNotifyMessage;
import com.didi.live.entity.im.chat.core.chat.SingleContentMessage;
import com.didi.live.entity.im.chat.core.chat.SingleHongBaoMessage;
import com.didi.live.entity.im.chat.core.chat.SingleSendGiftMessage;
import com.didi.live.entity.im.msgpush.AcceptGift;
import com.didi.live.entity.im.msgpush.BlackListNotify;
import com.didi.live.entity.im.msgpush.HongbaoReturn;
import com.didi.live.entity.im.msgpush.ReceiveCommandHongbao;
import com.didi.live.entity.im.msgpush.ReceiveHongbaoMessage;
import com.didi.live.entity.im.msgpush.ReceiveInviteUserJoinRoom;
import com.didi.live.entity.im.msgpush.ReceivePraise;
import com.didi.live.entity.im.msgpush.ReceiveSingleExpressionMsg;
import com.didi.live.entity.im.msgpush.ReceiveSingleObjMsg;
import com.didi.live.entity.im.msgpush.ReceiveSingleTextMsg;
import com.didi.live.util.JsonUtils;
import com.didi.live.util.Logger;
import com.didi.live.util.RecentChatManager;
import com.didi.live.util.UserSession;

import de.greenrobot.event.EventBus;

public class SingleChatMessageHandler {
	public static void handleTextMessage(String json, long timer) {
		Logger.warn("接收到单聊文字消息：" + json);
		ReceiveSingleTextMsg message = JsonUtils.fromJson(ReceiveSingleTextMsg.class, json);
		// Stamped with the local time, not timer, so ordering follows arrival on this device.
		SingleBaseMessage SingleBaseMessage = SingleMessageBuildHelper.buildTextMessage(message, System.currentTimeMillis());
		dispatchChatMessage(SingleBaseMessage, true);
	}

	public static void handleVoiceMessage(String json, long timer) {
		ReceiveSingleObjMsg message = JsonUtils.fromJson(ReceiveSingleObjMsg.class, json);
		SingleBaseMessage SingleBaseMessage = SingleMessageBuildHelper.buildVoiceMessage(message, System.currentTimeMillis());
		dispatchChatMessage(SingleBaseMessage, true);
	}

	public static void handlePictureMessage(String json, long timer) {
		ReceiveSingleObjMsg message = JsonUtils.fromJson(ReceiveSingleObjMsg.class, json);
		SingleBaseMessage SingleBaseMessage = SingleMessageBuildHelper.buildPictureMessage(message, System.currentTimeMillis());
		dispatchChatMessage(SingleBaseMessage, true);
	}

	public static void handleHongBaoMessage(String json, long timer) {
		ReceiveHongbaoMessage message = JsonUtils.fromJson(ReceiveHongbaoMessage.class, json);
		SingleBaseMessage SingleBaseMessage = SingleMessageBuildHelper.buildHongBaoMessage(message, System.currentTimeMillis());
		dispatchChatMessage(SingleBaseMessage, true);
	}

	public static void handleExpressionMessage(String json, long timer) {
		ReceiveSingleExpressionMsg message = JsonUtils.fromJson(ReceiveSingleExpressionMsg.class, json);
		SingleBaseMessage SingleBaseMessage = SingleMessageBuildHelper.buildExpressionMessage(message, System.currentTimeMillis());
		dispatchChatMessage(SingleBaseMessage, true);
	}

	public static void handleSendGift(String json, long timer) {
		AcceptGift acceptGift = JsonUtils.fromJson(AcceptGift.class, json);
		// Passed with updateRecent false, so gifts never reach the recent-chat list.
		SingleSendGiftMessage SingleBaseMessage = SingleMessageBuildHelper.buildSendGiftMessage(acceptGift, System.currentTimeMillis());
		dispatchChatMessage(SingleBaseMessage, false);
		// Posted whether or not the gift was a duplicate, so a new gift produces two events, one
		// from dispatchChatMessage and this one.
		EventBus.getDefault().post(new SingleMsgEvent(SingleBaseMessage));
	}

	public static void handleGrabbedHongBao(String json, long timer) {
		ReceiveCommandHongbao message = JsonUtils.fromJson(ReceiveCommandHongbao.class, json);

		//更新金币
		UserSession.getUser().gold = message.curcoin;
		UserSession.saveUser();

		SingleHongBaoMessage SingleBaseMessage = SingleMessageBuildHelper.buildGrabbedHongBaoMessage(message, System.currentTimeMillis());
		// Checked here before dispatchChatMessage stores the message; once stored, this check
		// would always find a duplicate. Status 1 goes to the packet found by sender and bId.
		if (!isDuplicate(SingleBaseMessage)) {
			MessageStore.getInstance().updateStatus(SingleBaseMessage.getFrom_uid(), SingleBaseMessage.getbId(), 1);
		}
		dispatchChatMessage(SingleBaseMessage, true);

	}

	public static void handleInviteJoinRoom(String json, long timer) {
		ReceiveInviteUserJoinRoom message = JsonUtils.fromJson(ReceiveInviteUserJoinRoom.class, json);
		SingleBaseMessage SingleBaseMessage = SingleMessageBuildHelper.buildInviteJoinRoomMessage(message, System.currentTimeMillis());
		dispatchChatMessage(SingleBaseMessage, true);
	}
	
	public static void handleInviteToRoom(String json, long timer) {
        ReceiveInviteUserJoinRoom message = JsonUtils.fromJson(ReceiveInviteUserJoinRoom.class, json);
        SingleBaseMessage SingleBaseMessage = SingleMessageBuildHelper.buildInviteToRoomMessage(message, System.currentTimeMillis());
        dispatchChatMessage(SingleBaseMessage, true);
    }

	public static void handleHongBaoReturn(String json, long timer) {
		HongbaoReturn message = JsonUtils.fromJson(HongbaoReturn.class, json);
		SingleBaseMessage SingleBaseMessage = SingleMessageBuildHelper.buildHongBaoGrabbedMessage(message, System.currentTimeMillis());
		if (!isDuplicate(SingleBaseMessage)) {
			// Sets status 2 on the packet keyed by the payload's user uid and bid, then stores and
			// posts the notice itself, bypassing dispatchChatMessage and so never touching the
			// recent-chat list.
			MessageStore.getInstance().updateStatus(message.userinfo.uid, message.bid, 2);
			MessageStore.getInstance().saveMessage(SingleBaseMessage.getFrom_uid(), SingleBaseMessage);
			EventBus.getDefault().post(new SingleMsgEvent(SingleBaseMessage));
		}
	}

	public static void handlePraise(String json, long timer) {
		ReceivePraise message = JsonUtils.fromJson(ReceivePraise.class, json);
		SingleBaseMessage SingleBaseMessage = SingleMessageBuildHelper.buildReceivePraiseMessage(message, System.currentTimeMillis());
		dispatchChatMessage(SingleBaseMessage, true);
	}
	
	public static void handleBlackListNotify(String json, long timer) {
	    BlackListNotify message = JsonUtils.fromJson(BlackListNotify.class, json);
	    // Uses the server timer; the duplicate check looks in MessageStore, but this handler never
	    // saves the notice there.
	    SingleBlackListNotifyMessage SingleBaseMessage = SingleMessageBuildHelper.buildBlackListNotifyMessage(message, timer);
        if(!isDuplicate(SingleBaseMessage)){
            EventBus.getDefault().post(new SingleMsgEvent(SingleBaseMessage));
        }
    }
	
	// ------------- 消息分发 -------------

	private static boolean isDuplicate(SingleBaseMessage msg) {
		// A message counts as a duplicate when the store holds one with the same msgid from the
		// same sender; the same msgid from another sender is new.
		SingleBaseMessage dbMessage = MessageStore.getInstance().findMessage(msg.getMsgid(), msg.getFrom_uid());
		return dbMessage != null;
	}

	private static void dispatchChatMessage(SingleBaseMessage message, boolean updateRecent) {
		if (!isDuplicate(message)) {
			// 存入数据库
		    MessageStore.getInstance().saveMessage(message.getFrom_uid(), message);

			if (updateRecent) {
				if (message instanceof SingleContentMessage) {
					// Only content messages from sender "1000" go to addCustomServiceMessage;
					// other message types from that sender go to addReceivedMessage like any
					// other.
					if (message.getFrom_uid().equals("1000")) {
						// 如果是客服消息
						RecentChatManager.getInstance().addCustomServiceMessage(message, false);
					} else {
						RecentChatManager.getInstance().addReceivedMessage(message, false);
					}
				} else {
					RecentChatManager.getInstance().addReceivedMessage(message, false);
				}
			}

			// The event is posted after saving, so subscribers reading the store see the new
			// message.
			EventBus.getDefault().post(new SingleMsgEvent(message));
		}
	}
}
