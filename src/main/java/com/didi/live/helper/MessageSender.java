/*
 * Turns outgoing chat messages into packets for ImChatHelper, records them as recent chats, and
 * runs red-packet and gift requests through ApiRequests. Each send method builds a YzMessage whose
 * sender is the session uid and whose recipient is the message's touid, tagged with a cid per
 * message type, and wraps it in a MessagePacket addressed to the recipient. On success, gift and
 * red-packet requests write the new balances into the UserSession user. Gifts also post EventBus
 * events so the balance and the gift list can refresh.
 */
package com.didi.live.helper;

import com.didi.live.R;
import com.didi.live.YzApplication;
import com.didi.live.aidl.MessagePacket;
import com.didi.live.api.ApiCallback;
import com.didi.live.api.ApiRequests;
import com.didi.live.api.UiCallback;
import com.didi.live.dao.MessageStore;
import com.didi.live.entity.eventbus.ReFreshGiftListEvent;
import com.didi.live.entity.eventbus.UpdateAccountEvent;
import com.didi.live.entity.im.chat.core.base.SingleBaseMessage;
import com.didi.live.entity.im.chat.core.chat.SingleContentMessage;
import com.didi.live.entity.im.chat.core.chat.SingleExpressionMessage;
import com.didi.live.entity.im.chat.core.chat.SingleGiftMessage;
import com.didi.live.entity.im.chat.core.chat.SingleHongBaoMessage;
import com.didi.live.entity.im.chat.core.chat.SinglePictureMessage;
import com.didi.live.entity.im.chat.core.chat.SingleTextMessage;
import com.didi.live.entity.im.chat.core.chat.SingleVoiceMessage;
import com.didi.live.entity.netbean.SendGiftResp;
import com.didi.live.entity.netbean.SendHongbaoResp;
import com.didi.live.socket.YzMessage;
import com.didi.live.util.RecentChatManager;
import com.didi.live.util.UserSession;

import org.androidannotations.annotations.EBean;

import de.greenrobot.event.EventBus;

/**
 * 将聊天消息打包发送，并处理发红包、送礼物的请求
 * 
 */
@EBean(scope = EBean.Scope.Singleton)
public class MessageSender {

	/**
	 * 发送文本信息
	 * 
	 * @param message
	 */
	public void sendText(SingleTextMessage message) {
		// Long.valueOf throws NumberFormatException if touid is not numeric, and nothing has been
		// sent at that point.
		MessagePacket packet = new MessagePacket.Builder()
				.setUid(Long.valueOf(message.getTouid()))
				.setMessage(
						messageBuilder().setCid(2001)
								.addKV("touid", message.getTouid())
								.addKV("content", message.getContent())
								.addKV("msgid", message.getMsgid()).build())
				.build();
		// The packet is sent before the message is recorded, so the recent-chat entry is added
		// only after sendPacket returns without throwing.
		ImChatHelper.getInstance(YzApplication.context).sendPacket(packet);
		saveMessage(message);
	}

	/**
	 * Only SingleContentMessage instances are recorded; any other type is sent but not added to
	 * recent chats.
	 */
	private void saveMessage(SingleBaseMessage message) {
		if (message instanceof SingleContentMessage) {
			// Recipient "1000" goes to the custom-service list, and every other recipient goes to
			// the received list, both flagged true.
			if (((SingleContentMessage) message).getTouid().equals("1000")) {
				RecentChatManager.getInstance().addCustomServiceMessage(
						message, true);
			} else {
				RecentChatManager.getInstance().addReceivedMessage(message,
						true);
			}
		}
	}

	/**
	 * 发送图片消息
	 * 
	 * @param message
	 */
	public void sendPicture(SinglePictureMessage message) {
		MessagePacket packet = new MessagePacket.Builder()
				.setUid(Long.valueOf(message.getTouid()))
				.setMessage(
						messageBuilder().setCid(2002)
								.addKV("touid", message.getTouid())
								.addKV("objkey", message.getObjKey())
								.addKV("md5", message.getMd5())
								.addKV("msgid", message.getMsgid()).build())
				.build();
		ImChatHelper.getInstance(YzApplication.context).sendPacket(packet);
		saveMessage(message);
	}

	public interface HongbaoCallback {
		void onSuccess(String bonusId);

		void onError(String code, int errcode, SendHongbaoResp response);
	}

	/**
	 * 发红包
	 * 
	 * @param message
	 * @param callback
	 */
	public void sendHongbao(final SingleHongBaoMessage message,
			final HongbaoCallback callback) {
		// The callback is required here, unlike in sendGift, because every outcome is reported
		// through it.
		if (callback == null) {
			throw new IllegalArgumentException(
					"SingleDiamondRequestCallback cannot be null");
		}
		String act = null;
		// Only type 2 sends its command as act; every other type passes null.
		if (message.getType() == 2) {// 类型为2时附带command
			act = message.getCommand();
		}

		ApiRequests.sendRedPacket(message.getTouid(), message.getCoin(), act,
				message.getContent(), new ApiCallback<SendHongbaoResp>() {
					@Override
					public void onSuccess(SendHongbaoResp response) {
						SendHongbaoResp resp = (SendHongbaoResp) response;
						handleHongbaoResp(resp);
					}

					public void handleHongbaoResp(SendHongbaoResp resp) {
						if (resp.httpRequestSuccess()) {
							// Only the coin balance is taken from this response.
							UserSession.getUser().gold = resp.cv.changed.coin;// 更新金币数量
							callback.onSuccess(resp.bonusid);
							RecentChatManager.getInstance().addReceivedMessage(
									message, true);
						} else {
							// The server's message and code go to onError together with the full
							// response.
							callback.onError(resp.msg, resp.code, resp);
						}
					}

					@Override
					public void onFailure(Exception exception) {
						// A transport failure reports code 0 and a null response, which lets
						// callers tell it apart from a server-side error.
						callback.onError(YzApplication.context
								.getString(R.string.connect_error), 0, null);
					}
				});
	}

	public interface GiftCallback {
		void onSuccess(SingleGiftMessage message);

		void onErrorCode(int code);

		void onErrorMessage(String msg);
	}

	/**
	 * 发送礼物
	 * 
	 * @param message
	 *            消息体
	 * @param type
	 *            消息类型
	 * @param callback
	 *            回调函数
	 */
	public void sendGift(final SingleGiftMessage message, final int type,
			int isnion, final GiftCallback callback) {
		// A gift to yourself is refused locally: the error string goes to the callback if there is
		// one, and no request is made.
		if (message.getToUid().equals(UserSession.getUid())) {
			if (callback != null) {
				callback.onErrorMessage("不能给自己送礼物");
			}
			return;
		}
		ApiRequests.sendGift(message.getToUid(), message.getGiftId(),
				message.getNum(), message.getContent(), type, isnion,
				new UiCallback<SendGiftResp>() {
					@Override
					public void onSucceeded(SendGiftResp resp) {
						if (resp.httpRequestSuccess()) {
							updateAccount(resp);
							// Only type 0 stores the gift message in MessageStore; other types
							// skip local storage but still refresh the balance and the gift list.
							if (type == 0) {
								MessageStore.getInstance().saveMessage(
										message.getToUid(), message);
							}
							// Posted after every successful gift so that subscribers can reload
							// the gift list from resp.gifts.
							EventBus.getDefault().post(
									new ReFreshGiftListEvent(
											1001,
											resp.gifts));
							if (callback != null) {
								callback.onSuccess(message);
							}
						} else {
							if (callback != null) {
								callback.onErrorCode(resp.code);
							}
						}
					}

					@Override
					public void onFailed() {
						if (callback != null) {
							callback.onErrorMessage("赠送礼物失败");
						}
					}
				});
	}

	/**
	 * Diamond takes precedence, since coin is read only when diamond is null. In every case the
	 * user is saved and UpdateAccountEvent(603) is posted, even when neither value changed.
	 */
	private void updateAccount(SendGiftResp resp) {
		if (resp.cv.changed.diamond != null) {// 钻石变化
			UserSession.getUser().diamond = resp.cv.changed.diamond;// 更新钻石数量
		} else if (resp.cv.changed.coin != null) {// 金币变化
			UserSession.getUser().gold = resp.cv.changed.coin;
		}
		UserSession.saveUser();
		EventBus.getDefault().post(new UpdateAccountEvent(603));// 更新余额
	}

	/**
	 * 发送表情
	 * 
	 * @param message
	 */
	public void sendExpression(SingleExpressionMessage message) {
		MessagePacket packet = new MessagePacket.Builder()
				.setUid(Long.valueOf(message.getTouid()))
				.setMessage(
						messageBuilder().setCid(2003)
								.addKV("objkey", message.getEmojiKey())
								.addKV("touid", message.getTouid())
								.addKV("content", message.getContent())
								.addKV("msgid", message.getMsgid()).build())
				.build();
		ImChatHelper.getInstance(YzApplication.context).sendPacket(packet);
		saveMessage(message);
	}

	public void sendVoice(SingleVoiceMessage message) {
		// The duration is turned into a string by concatenating it with "".
		MessagePacket packet = new MessagePacket.Builder()
				.setUid(Long.valueOf(message.getTouid()))
				.setMessage(
						messageBuilder().setCid(2004)
								.addKV("objkey", message.getObjKey())
								.addKV("touid", message.getTouid())
								.addKV("duration", message.getDuration() + "")
								.addKV("md5", message.getMd5())
								.addKV("msgid", message.getMsgid()).build())
				.build();
		ImChatHelper.getInstance(YzApplication.context).sendPacket(packet);
		saveMessage(message);
	}

	/**
	 * The sender uid comes from the session and, like touid, must parse as a long.
	 */
	private YzMessage.Builder messageBuilder() {
		return new YzMessage.Builder().setUid(Long
				.valueOf(UserSession.getUid()));
	}

}
