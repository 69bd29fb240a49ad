/*
 * Coordinates one chat screen. start wires a ChatMessageList as the message source, a
 * ChatListViewImpl over the activity's list view with a SingleChatAdapter, and the shared
 * PictureUploadManager, then registers two callbacks on the source. Loaded pages come back through
 * recordsCallback and single messages through messageCallback, both on the main thread, and both
 * are pushed to the view. sendMessage dispatches by message type to the sender or the upload
 * manager, then usually saves the message and adds it to the source. start must run before any
 * other method, and release removes its registrations and stops the upload manager.
 */
package com.didi.live.mvp.presenter.chat;

import android.content.Context;
import android.view.View;

import com.didi.live.R;
import com.didi.live.dao.MessageStore;
import com.didi.live.entity.im.chat.SingleMessageBuildHelper;
import com.didi.live.entity.im.chat.core.base.BaseMessage;
import com.didi.live.entity.im.chat.core.chat.SingleExpressionMessage;
import com.didi.live.entity.im.chat.core.chat.SingleHongBaoMessage;
import com.didi.live.entity.im.chat.core.chat.SinglePictureMessage;
import com.didi.live.entity.im.chat.core.chat.SingleTextMessage;
import com.didi.live.entity.im.chat.core.chat.SingleVoiceMessage;
import com.didi.live.entity.netbean.SendHongbaoResp;
import com.didi.live.helper.MessageSender;
import com.didi.live.helper.media.LocalPictureCache;
import com.didi.live.helper.media.PictureCache;
import com.didi.live.helper.media.PictureUploadCallback;
import com.didi.live.helper.media.PictureUploadManager;
import com.didi.live.helper.media.VoiceUploadCallback;
import com.didi.live.mvp.message.ChatRecordSource;
import com.didi.live.mvp.message.impl.ChatMessageList;
import com.didi.live.mvp.view.ChatListView;
import com.didi.live.mvp.view.impl.ChatListViewImpl;
import com.didi.live.ui.activity.SingleChatActivity;
import com.didi.live.ui.adapter.SingleChatAdapter;
import com.didi.live.ui.view.scrolltorefresh.ScrollToRefreshListView;
import com.didi.live.util.LiveNavigator;
import com.didi.live.util.RecentChatManager;
import com.didi.live.util.ToastUtils;
import com.didi.live.util.UserSession;

import java.util.List;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;

@EBean
public class SingleChatPresenter {

	/**
	 * Taken from the constructor's context, which must be a SingleChatActivity or the cast throws.
	 */
	SingleChatActivity activity;
	/**
	 * Injected as a bean; BackgroundSingleChatPresenter overwrites it with a context-based sender.
	 */
	@Bean
	MessageSender messageSender;

	private SingleChatAdapter adapter;

	private String chatId;

	private ChatRecordSource messageSource;//消息源
	private ChatListView view;

	private ScrollToRefreshListView listView;
	private PictureCache uploader;

	private PictureUploadManager sendManager;

	private rx.functions.Action1<List<BaseMessage>> recordsCallback = new rx.functions.Action1<List<BaseMessage>>() {
		@Override
		public void call(List<BaseMessage> records) {
			// When LiveNavigator.isSuccessCode accepts this chatId and neither the page nor the
			// adapter holds anything, a greeting text message is built, saved locally and shown.
			// The adapter-count check keeps it from being added again on later empty pages.
			if (LiveNavigator.isSuccessCode(chatId)) {
				if ((records == null || records.isEmpty()) && adapter.getCount() == 0) {//预显示自动问候消息
					SingleTextMessage message = SingleMessageBuildHelper.buildTextMessage(UserSession.getUid(), chatId, "", "您好，" + UserSession.getUser().nickname + "，请问有什么可以帮到您?");
					MessageStore.getInstance().saveMessage(chatId, message);//只是本地显示
					RecentChatManager.getInstance().addCustomServiceMessage(message, false);
					RecentChatManager.getInstance().clearUnread(21, chatId);
					// addToAdapter goes through the source, so the greeting reaches the view by a
					// separate add_message post to the main thread rather than directly.
					addToAdapter(message);
				}
			}
			view.showRecords(records);
		}
	};

	private rx.functions.Action1<BaseMessage> messageCallback = new rx.functions.Action1<BaseMessage>() {
		@Override
		public void call(BaseMessage message) {
			view.addMessage(message);
		}
	};

	public SingleChatPresenter(Context context) {
		this.activity = (SingleChatActivity) context;
		uploader = new LocalPictureCache();
	}

	/**
	 * Must run before refreshRecords, send and release, which use the objects created here.
	 */
	public void start(String chatId) {
		this.chatId = chatId;
		listView = (ScrollToRefreshListView) findViewById(R.id.lv_message_record);
		messageSource = new ChatMessageList(chatId);
		view = new ChatListViewImpl(listView);

		adapter = new SingleChatAdapter(activity);
		view.setAdapter(adapter);

		sendManager = PictureUploadManager.getInstance();
		sendManager.start();

		// Registered last, after the view and adapter exist, because both callbacks write to the
		// view.
		registerListeners();
	}

	private void registerListeners() {
		messageSource.register("get_message", recordsCallback);
		messageSource.register("add_message", messageCallback);
	}

	private void unregisterListeners() {
		messageSource.unregister("get_message");
		messageSource.unregister("add_message");
	}

	View findViewById(int id) {
		return activity.findViewById(id);
	}

	public void refreshRecords() {
		fetchRecords(chatId);
	}

	public void send(BaseMessage message) {
		sendMessage(message);
	}

	/**
	 * Drops the callbacks from the source; the source, view and adapter objects are kept.
	 */
	public void release() {
		unregisterListeners();
		sendManager.stop();
	}

	/**
	 * The id and serial match the task names BackgroundSingleChatPresenter uses, so both variants
	 * queue loads and sends on the same serial.
	 */
	@Background(id = "getMessageRecords", serial = "SingleChatMessageRecordPresenter")
	void fetchRecords(String chatId) {
		com.didi.live.util.Logger.debug("getMessageRecords");
		messageSource.loadRecords(chatId);
	}

	@Background(id = "sendMessage", serial = "SingleChatMessageRecordPresenter")
	void sendMessage(BaseMessage message) {

		// Each type code is matched to the message class it is cast to, and a message of another
		// class throws ClassCastException. Types not listed fall through to persistMessage.
		switch (message.getMsg_type()) {
			case 1:
				messageSender.sendText((SingleTextMessage) message);
				break;
			// Types 16 and 11 are only added to the source for display and are not saved through
			// persistMessage.
			case 16:
				messageSource.addMessage(message);
				return;
			case 2:
				// The picture goes to the local cache before the upload starts, and the upload
				// callback receives the adapter along with the message.
				uploader.onReady(((SinglePictureMessage)message).getObjectState());
				sendManager.sendPicture(((SinglePictureMessage)message).getObjectState(), new PictureUploadCallback((SinglePictureMessage) message, adapter));
				break;
			case 3:
				sendManager.sendVoice(((SingleVoiceMessage) message).getObjectState(), new VoiceUploadCallback(messageSender, (SingleVoiceMessage) message));
				break;
			case 4:
				messageSender.sendExpression((SingleExpressionMessage) message);
				break;
			// A red packet is saved and shown only on success, after the returned id is stored on
			// the message. On error a toast shows the message and nothing is saved.
			case 9://红包
				messageSender.sendHongbao((SingleHongBaoMessage) message, new MessageSender.HongbaoCallback() {

					SingleHongBaoMessage hongbao = (SingleHongBaoMessage) message;

					@Override
					public void onSuccess(String bid) {
						hongbao.setbId(bid);
						persistMessage(hongbao);
					}

					@Override
					public void onError(String msg, int code, SendHongbaoResp data) {
						ToastUtils.showToast(msg);
					}
				});
				return;
			case 11:
				messageSource.addMessage(message);
				return;
		}
		// Reached for types 1 to 4 and for unlisted types: the message is saved and shown at once,
		// without waiting for any upload or send callback.
		persistMessage(message);
	}

	/**
	 * Saves under the chatId given to start, then adds the message to the source, which posts
	 * add_message to the view.
	 */
	private void persistMessage(BaseMessage message) {
		//存储消息
		MessageStore.getInstance().saveMessage(chatId, message);
		messageSource.addMessage(message);
	}

	/**
	 * Goes through the source rather than the adapter; the view adds the message when the
	 * add_message callback runs.
	 */
	public void addToAdapter(BaseMessage message) {
		com.didi.live.util.Logger.debug("addMessageToAdapter");
		messageSource.addMessage(message);
	}

	/**
	 * Passes straight to the adapter and bypasses the source.
	 */
	public void updateMessageState(String id, int state) {
		adapter.updateHongBaoState(id, state);
	}
}
