package com.didi.live.util;

import android.os.Message;
import android.text.TextUtils;

import com.didi.live.R;
import com.didi.live.YzApplication;
import com.didi.live.dao.ChatDataStore;
import com.didi.live.dao.DbBeans;
import com.didi.live.dao.FriendConfigDao;
import com.didi.live.dao.RecentChatStore;
import com.didi.live.dao.RoomDao;
import com.didi.live.entity.PushGiftNewsBean;
import com.didi.live.entity.eventbus.ViewControlEventBus;
import com.didi.live.entity.im.chat.core.base.SingleBaseMessage;
import com.didi.live.entity.im.chat.core.chat.SingleContentMessage;
import com.didi.live.entity.im.chat.core.chat.SingleExpressionMessage;
import com.didi.live.entity.im.chat.core.chat.SingleGiftMessage;
import com.didi.live.entity.im.chat.core.chat.SingleHongBaoMessage;
import com.didi.live.entity.im.chat.core.chat.SingleInviteToRoomMessage;
import com.didi.live.entity.im.chat.core.chat.SingleReceivePraiseMessage;
import com.didi.live.entity.im.chat.core.chat.SingleTextMessage;
import com.didi.live.entity.im.msgpush.YzGfMsg;
import com.didi.live.entity.im.msgpush.YzNotifyMsg;
import com.didi.live.entity.im.msgpush.YzReconmmendAnchorMsg;
import com.didi.live.entity.netbean.SyncOthersResp;
import com.didi.live.entity.yzcontacts.Friend;
import com.didi.live.entity.yzcontacts.FriendApplication;
import com.didi.live.entity.yzcontacts.RecentChat;
import com.didi.live.helper.RecentChatHandler;
import com.didi.live.helper.UserSync;
import com.didi.live.helper.notification.SingletonChatNotifier;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Process-wide cache of recent chats; recentChatList holds display order and recentChatMap indexes
 * the same objects by buildKey(chatType, targetId), so both must be changed together.
 */
public class RecentChatManager extends com.didi.live.base.ContactCache {
	private static RecentChatManager sInstance = null;

	public synchronized static RecentChatManager getInstance() {
		if (sInstance == null) {
			sInstance = new RecentChatManager();
		}
		return sInstance;
	}

	private RecentChatManager() {
	}

	// Synchronized 同步锁获取缓存
	public synchronized List<RecentChat> getAllChats() {
		return getChats(false);
	}

	/**
	 * With false the live cache list itself is returned, not a copy, so callers that modify it
	 * change the cache; with true a new list holding only chatType 0 entries is built.
	 */
	public synchronized List<RecentChat> getChats(boolean getFriendChats) {
		List<RecentChat> chats = new ArrayList<RecentChat>();
		// 获取所有好友数据
		if (getFriendChats) {
			for (RecentChat chat : recentChatList) {
				if (chat.chatType == 0) {
					chats.add(chat);
				}
			}
		} else {
			chats = recentChatList;
		}
		return chats;
	}

	/**
	 * 仅仅往缓存中添加一条
	 */
	public void addChat(RecentChat recChat) {
		// Appends without checking for an existing key, so adding a chat whose key is already
		// present leaves two list entries while the map keeps only the newer one.
		recentChatList.add(recChat);
		recentChatMap.put(buildKey(recChat.chatType, recChat.targetId), recChat);
	}

	/**
	 * 把newOne更新到oldOne，oldOne的引用不变
	 */
	public void updateChat(RecentChat oldOne, RecentChat newOne) {
		if (StringUtils.isNotBlank(newOne.title)) {
			oldOne.title = newOne.title;
		}
		if (StringUtils.isNotBlank(newOne.face)) {
			oldOne.face = newOne.face;
		}
		if (StringUtils.isNotBlank(newOne.acqTitle)) {
			oldOne.acqTitle = newOne.acqTitle;
		}
		oldOne.content = newOne.content;
		oldOne.draft = newOne.draft;
		oldOne.chatType = newOne.chatType;
		oldOne.targetId = newOne.targetId;
		oldOne.id = newOne.id;
		oldOne.json = newOne.json;
		oldOne.topPrimary = newOne.topPrimary;
		oldOne.time = newOne.time;
		oldOne.unreadCount = newOne.unreadCount;
		oldOne.sex = newOne.sex;
		oldOne.age = newOne.age;
		oldOne.hot = newOne.hot;
		oldOne.haveMc = newOne.haveMc;
		oldOne.showType = newOne.showType;
		oldOne.consellation = newOne.consellation;
		oldOne.imgType = newOne.imgType;
		oldOne.level = newOne.level;
		oldOne.lev = newOne.lev;
	}

	/**
	 * 用新的列表替换缓存，这个方法没有进行排序
	 */
	public void setChats(List<RecentChat> recentChatList) {
		if (this.recentChatList == null) {
			this.recentChatList = new ArrayList<RecentChat>();
		}
		if (this.recentChatMap == null) {
			this.recentChatMap = new ConcurrentHashMap<String, RecentChat>();
		}
		this.recentChatList.clear();
		this.recentChatList.addAll(recentChatList);
		// The map is rebuilt from the new list; if two entries share a key, the later one wins in
		// the map while both stay in the list.
		this.recentChatMap.clear();
		{
			for (RecentChat recChat : recentChatList) {
				String mixKey = buildKey(recChat.chatType, recChat.targetId);
				recentChatMap.put(mixKey, recChat);
			}
		}
		postControlEvent(1);
	}

	// 从数据库中读取所有聊天
	@SuppressWarnings("unchecked")
	public List<RecentChat> loadChats() {
		List<RecentChat> chats = RecentChatStore.loadRecentChats();
		sortChats(chats);
		return chats;
	}

	/**
	 * 添加一个朋友推荐的提示
	 */
	public void addFriendsOfFriendsHint() {
		long time = System.currentTimeMillis();
		addSystemChat(13, null,
				"朋友的寨友，赶紧来认识一下吧", false, time, null);
	}

	// 先按置顶排序，然后用时间戳做第二参照
	@SuppressWarnings("unchecked")
	public void sortChats(List<RecentChat> recentChats) {
		Collections.sort(recentChats, new Comparator() {
			@Override
			public int compare(Object arg0, Object arg1) {
				RecentChat c1 = (RecentChat) arg0;
				RecentChat c2 = (RecentChat) arg1;
				return compareChat(c1, c2);
			}

			public int compareChat(RecentChat c1, RecentChat c2) {
				if (c1.topPrimary == c2.topPrimary) {
					return Long.compare(c2.time, c1.time);
				} else {
					// Plain int subtraction; it is exact only while the difference between the two
					// topPrimary values fits in an int.
					return c2.topPrimary - c1.topPrimary;
				}
			}
		});
		return;
	}

	// 清除未读信息
	public void clearUnread(Integer chatType, String UId) {
		Logger.warn("清除气泡：Uid = " + UId + " Type = " + chatType);
		if (UId != null && chatType.intValue() != 21) {
			chatType = 0;
		}
		RecentChat recentChat = getChat(chatType, UId);
		// The store is written only when there was an unread count, but control event 1 is posted
		// in every case.
		if (recentChat != null && recentChat.unreadCount > 0) {
			recentChat.unreadCount = 0;
			Logger.warn("清除气泡结果："
					+ RecentChatStore.getInstance().saveChat(null,
							null, chatType, UId, 0, null, null, null, null));
		}
		Iterator<RecentChat> it = recentChatList.iterator();
		while (it.hasNext()) {
			RecentChat recentChat2 = (RecentChat) it.next();
			Logger.debug("recentChat--" + recentChat2.toString());
		}
		postControlEvent(1);
	}

	/**
	 * Example: type 10 with a null targetId gives "10_null", which is how the single per-type
	 * system chats are keyed.
	 */
	public static String buildKey(Integer type, String targetId) {
		StringBuilder keyBuilder = new StringBuilder();
		keyBuilder.append(type).append("_").append(targetId);
		return keyBuilder.toString();
	}

	public RecentChat getChat(Integer type, String targetId) {
		return recentChatMap.get(buildKey(type, targetId));
	}

	/**
	 * 获取所有的未读数字
	 */
	public int getTotalUnreadCount() {
		int count = 0;
		for (RecentChat a : recentChatList) {
			count += a.unreadCount;
		}
		return count;
	}

	/**
	 * 获取类型为10的最近聊天的未读数量
	 */
	public int getUnreadCountOfType10() {
		int count = 0;
		for (RecentChat a : recentChatList) {
			if (a.chatType == 10) {
				count += a.unreadCount;
			}
		}
		return count;
	}

	// 从缓存和数据中去删除对应的最近聊天
	public void removeChat(RecentChat recentChat) {
		if (recentChat == null) {
			Logger.warn("删除一个最近失败，这个recentChat为空");
			return;
		}
		Logger.warn("删除一个recentchat:" + recentChat.toString());
		recentChatList.remove(recentChat);
		recentChatMap.remove(buildKey(recentChat.chatType, recentChat.targetId));

		switch (recentChat.chatType) {
		case 0:
			RecentChatStore.getInstance().deleteRecentChat(null, null,
					recentChat.targetId);
			FriendConfigDao.getInstance().saveConfig(recentChat.targetId, null,
					null, "", null, null);
			break;
		case 1:
			RecentChatStore.getInstance().deleteRecentChat(
					recentChat.chatType, null, recentChat.targetId);
			RoomDao.getInstance().deleteRoom(
					String.valueOf(recentChat.targetId));
			break;
		case 10:
			RecentChatStore.getInstance().deleteRecentChat(
					recentChat.chatType, null, null);
			ChatDataStore.getInstance().clearChatData();
			break;
		default:
			RecentChatStore.getInstance().deleteRecentChat(
					recentChat.chatType, null, null);
		}
		postControlEvent(1);
		return;
	}

	public void addChatMessage(Integer chatType, String targetId,
			String json, String content, boolean isRead, long msgTime,
			Integer level, Integer lev) {
		// Passing -1 as imgType means no image type; the other optional fields stay null and so
		// keep their old values.
		addOrUpdateChat(chatType, targetId, null, content, isRead, msgTime,
				json, -1, null, null, null, null, null, level, lev);
	}

	/**
	 * @method addChatMessageWithJson
	 * 
	 * @param chatType
	 * @param targetId
	 * @param title
	 * @param content
	 * @param isRead
	 * @param msgTime
	 * @param content_json 同时作为json和头像
	 * @param level
	 * @param lev
	 */
	public void addChatMessageWithJson(Integer chatType, String targetId,
			String title, String content, boolean isRead, long msgTime,
			String content_json, Integer level, Integer lev) {
		// content_json is used both as json and as face, so for type 10 it also becomes the title.
		addOrUpdateChat(chatType, targetId, title, content, isRead, msgTime,
				content_json, -1, content_json, null, null, null, null, level, lev);
	}

	// 添加一条没有标题的最近聊天
	public void addSystemChat(Integer chatType, String targetId,
			String content, boolean isRead, long msgTime, Integer lev) {
		addOrUpdateChat(chatType, targetId, null, content, isRead, msgTime,
				null, -1, null, null, null, null, null, null, lev);
	}

	public void addChatWithImgType(Integer chatType, String targetId,
			String content, boolean isRead, long msgTime, int imgType,
			Integer level, Integer lev) {
		addOrUpdateChat(chatType, targetId, null, content, isRead, msgTime,
				null, imgType, null, null, null, null, null, level, lev);
	}

	/**
	 * Builds an updated copy of the cached chat, or a new chat when the key is not found, and
	 * hands it to RecentChatHandler instead of changing the cached object directly. Any exception
	 * is logged and dropped, so callers get no failure signal.
	 */
	public void addOrUpdateChat(Integer chatType, String targetId,
			String title, String content, boolean isRead, long msgTime,
			String json, int imgType, String face, Integer hot, Integer haveMc,
			Integer showType, String acqTitle, Integer level, Integer lev) {
		RecentChat newChat = null;
		RecentChat oldChat = null;
		try {
			oldChat = getChat(chatType, targetId);
			if (oldChat == null) {
				newChat = createChat(isRead, chatType, targetId, content,
						msgTime, null);
				if (newChat == null) {
					Logger.error("这个最近没有找到匹配的");
					return;
				}
			} else {
				// Working on a clone keeps the cached entry unchanged until RecentChatHandler
				// applies the new one.
				newChat = (RecentChat) oldChat.clone();
			}
			if (StringUtils.isNotBlank(title)) {
				newChat.title = title;
			}
			if (StringUtils.isNotBlank(face)) {
				newChat.face = face;
			}
			if (hot != null) {
				newChat.hot = hot;
			}
			if (haveMc != null) {
				newChat.haveMc = haveMc;
			}
			if (showType != null) {
				newChat.showType = showType;
			}
			// For type 10 the json argument becomes the title, overriding any title passed in.
			if (chatType == 10 && json != null) {
				newChat.title = json + "";
			}
			if (chatType == 22 && json != null) {

			}
			if (level != null) {
				newChat.level = level;
			}
			// acqTitle and imgType are always overwritten, even with null or -1, unlike the
			// null-guarded fields above.
			newChat.acqTitle = acqTitle;
			newChat.imgType = imgType;
			if (lev != null) {
				newChat.lev = lev;
			}
			newChat.content = content;
			Logger.warn("addOrUpdateRecent======content:" + content);
			newChat.time = msgTime;
			newChat.json = json;
			String key = buildKey(chatType, targetId);
			// Only unread messages change the bubble and notify: type 1 and 19 stay at 0, type 17
			// is capped at 1, and the rest count up from the cloned value.
			if (!isRead) {
				switch (newChat.chatType) {
				case 1:
					newChat.unreadCount = 0;
					break;
				case 17:
					newChat.unreadCount = 1;
					break;
				case 19:
					newChat.unreadCount = 0;
					break;
				default:
					newChat.unreadCount++;
					break;
				}
				SingletonChatNotifier.getInstance(YzApplication.context).notifyChat(
						newChat);
			}
			RecentChatHandler.putRecentChat(key, newChat, isRead);
			Message longMsg = new Message();
			// Any pending refresh message is removed before a new one is sent, so a burst of
			// updates produces one delayed refresh after updateIntervalMs.
			longMsg.what = 16777217;
			YzApplication.handler.removeMessages(16777217);
			YzApplication.handler.sendMessageDelayed(longMsg,
					RecentChatHandler.updateIntervalMs);
			return;
		} catch (Exception e) {
			e.printStackTrace();
			Logger.error("addOrUpdateRecent发生异常" + e.toString());
		}
	}

	private RecentChat createChat(boolean isRead, Integer chatType,
			String targetId, String content, long msgTime, String draft) {
		// 创建最近聊天
		RecentChat recentChat = new RecentChat();
		recentChat.chatType = chatType;
		recentChat.content = content;
		recentChat.draft = draft;

		// For a type 0 chat, when the friend is missing, has no setId, or has setId "999", the
		// user is synced from the server and the chat starts with no face or title.
		if (chatType == 0) {
			Friend friend = FriendDataManager.getInstance().findFriend(targetId);
			if (friend == null
					|| !StringUtils.isNotBlank(friend.setId)
					|| friend != null
							&& "999".equals(friend.setId)) {
				UserSync.syncOtherInfo(targetId, null);
			} else {
				recentChat.face = friend.faceImg;
				// A non-blank remark name is preferred over the nickname.
				recentChat.title = StringUtils.isBlank(friend.remarkName) ? friend.nickName
						: friend.remarkName;
				recentChat.age = friend.age;
				recentChat.consellation = friend.constellation;
				recentChat.sex = friend.sex;
			}
		}else{
			switch (chatType) {
			case 16:
				recentChat.title = YzApplication.context.getString(R.string.my_grow_up);
				break;
			case 17:
				recentChat.title = YzApplication.context.getString(R.string.thank_friend);
				break;
			case 11:
				recentChat.title = YzApplication.context.getString(R.string.visitors);
				break;
			case 9:
				recentChat.title = YzApplication.context.getString(R.string.friend_application);
				break;
			case 12:
				recentChat.title = YzApplication.context.getString(R.string.possible_known_person);
				break;
			case 13:
				recentChat.title = YzApplication.context.getString(R.string.friends_of_friends);
				break;
			case 20:
				recentChat.title = YzApplication.context.getString(R.string.yazhai_gf_notify);
				break;
			case 14:
				recentChat.title = YzApplication.context.getString(R.string.yazhai_gf_msg);
				break;
			case 21:
				recentChat.title = YzApplication.context.getString(R.string.yazhai_gf_my_custom_service);
				break;
			}
		}
		recentChat.time = msgTime;

		recentChat.topPrimary = 0;
		recentChat.unreadCount = 0;
		recentChat.targetId = targetId;
		return recentChat;
	}

	// 添加官方消息
	public void addGfPush(YzGfMsg.PushInfoEntity gfPush, long time) {
		addSystemChat(14, null, gfPush.title, false,
				time, null);

	}

	// 添加系统消息
	public void addNotifyPush(YzNotifyMsg.PushInfoEntity notifyPush, long time) {
		addSystemChat(20, null,
				notifyPush.title, false, time, null);
	}

	// 添加推荐主播消息
	public void addRecommendAnchorPush(
			YzReconmmendAnchorMsg.PushInfoEntity pushinfo, long time) {
		addChatMessageWithJson(22, null, pushinfo
				.getTitle(), pushinfo.getContent(), false, time, pushinfo
				.getImg(), null, null);
	}

	// 添加好友申请
	public void addFriendApplication(FriendApplication friendApplication) {
		// A friend application of any other type keeps chatType 9 with null content.
		Integer chatType = 9;
		String content = null;
		switch (friendApplication.type) {
		case 0:
			// 好友请求消息
			chatType = 9;
			content = friendApplication.friend.nickName + ":"
					+ friendApplication.reason;
			break;
		case 1:
			// 好友请求消息
			chatType = 9;
			content = TextUtils.isEmpty(friendApplication.reason) ? friendApplication.friend.nickName
							+ ":"
							+ getString(R.string.apply_to_add_you_as_friends)
					: friendApplication.reason;
			break;
		}
		updateUserChat(friendApplication.friend.uid, content,
				friendApplication.friend.nickName,
				friendApplication.friend.faceImg, friendApplication.time, false,
				(int) friendApplication.friend.level, (int) friendApplication.friend.lev);
	}

	private boolean isFriendOrSelf(String uid) {
		return FriendDataManager.getInstance().containsFriend(uid)
				|| uid != null && uid.equals(UserSession.getUid());
	}

	// 添加聊天消息，isRead参数用以分辨这条消息是自己发送出去的还是接收的
	public void addReceivedMessage(SingleBaseMessage message, boolean isRead) {
		int showType = -1;
		String uid;
		// 自己发送的消息，需要获取对方的uid
		if (isRead) {
			switch (message.getMsg_type()) {
			case 1:
			case 2:
			case 3:
			case 4:
			case 13:
				uid = ((SingleContentMessage) message).getTouid();
				break;
			case 5:
			case 6:
			case 11:
				uid = ((SingleGiftMessage) message).getToUid();
				break;
			case 7:
			case 8:
				uid = ((SingleInviteToRoomMessage) message).getToUid();
				break;
			case 9:
				uid = ((SingleHongBaoMessage) message).getTouid();
				break;
			case 10:
				uid = null;
				break;
			default:
				uid = null;
				break;
			}
		} else {
			uid = message.getFrom_uid();
		}
		String content = null;
		switch (message.getMsg_type()) {
		case 1:
			content = ((SingleTextMessage) message).getContent();
			break;
		case 2:
			content = "[图片]";
			break;
		case 3:
			content = "[语音]";
			break;
		case 4:
			content = "[" + ((SingleExpressionMessage) message).getContent()
					+ "]";
			break;
		case 5:
		case 11:
			content = ((SingleGiftMessage) message).getContent();
			showType = 2;
			break;
		case 6:
			SingleGiftMessage gift = (SingleGiftMessage) message;
			content = "我很喜欢" + gift.getGiftName() + ",送我好吗?";
			showType = 2;
			break;
		case 7:
		case 8:
		case 10:
			content = ((SingleInviteToRoomMessage) message).getContent();
			break;
		case 9:
			SingleHongBaoMessage hongbao = (SingleHongBaoMessage) message;
			String head = hongbao.getType() == 2 ? "[口令红包]"
					+ hongbao.getCommand() : "[红包]" + hongbao.getContent();
			content = head;
			showType = 1;
			break;
		case 13:
			content = ((SingleReceivePraiseMessage) message).getContent();
			break;
		}
		Logger.warn("这条消息来自于：" + message.getFrom_uid() + " 是不是我？：" + isRead);
		if (!TextUtils.isEmpty(uid)) {
			// Messages from strangers are ignored. The friend is looked up without a null check,
			// so when uid is this user's own id and that id is not in the friend list, the level
			// read would fail.
			if (isFriendOrSelf(uid)) {
				Friend friend = FriendDataManager.getInstance().findFriend(uid);
				addChatWithImgType(0, uid, content, isRead,
						message.getMsg_time(), showType, (int) friend.level,
						(int) friend.lev);
			}
		} else {
			Logger.debug("Error:---uid---不能为空------");
		}
	}

	/**客服消息*/
	public void addCustomServiceMessage(SingleBaseMessage message, boolean isRead){
		int showType = -1;
		String content = null;
		 switch (message.getMsg_type()) {
         case 1:
         	content = ((SingleTextMessage) message).getContent();
             break;
         case 2:
             content = "[图片]";
             break;
         case 3:
             content = "[语音]";
             break;
         case 4:
             content = "["+((SingleExpressionMessage) message).getContent()+"]";
             break;
         case 5:
         case 11:
				content = ((SingleGiftMessage) message).getContent();
				showType = 2;
             break;
         case 6:
             SingleGiftMessage gift = (SingleGiftMessage) message;
             content = "我很喜欢" + gift.getGiftName() + ",送我好吗?";
			showType = 2;
             break;
         case 7:
         case 8:
         case 10:
         	content = ((SingleInviteToRoomMessage) message).getContent();
             break;
         case 9:
             SingleHongBaoMessage hongbao = (SingleHongBaoMessage) message;
             String head = hongbao.getType() == 2 ? "[口令红包]" + hongbao.getCommand() : "[红包]" + hongbao.getContent();
             content = head;
             showType = 1;
             break;
         case 13:
         	content = ((SingleReceivePraiseMessage) message).getContent();
   	        break;
         }
		// Every customer-service message is filed under type 21 with the fixed target "1000".
		addChatWithImgType(
				21,
				"1000", content, isRead,
				message.getMsg_time(), showType, null, 0);
		return;
	}

	/**
	 * 1.更新数据库的好友数据 2.更新最近聊天的气泡数和标题、内容提示
	 */
	private void updateUserChat(final String userFaceimg, final String title,
			String nickName,String face, final long time, final boolean isrecv, Integer hot, Integer haveMc) {
		DbBeans.ApplicationDbBean appUser = ChatDataStore.getInstance().findApplication(userFaceimg);
		if(appUser == null){
			appUser = new DbBeans.ApplicationDbBean();
		}
		appUser.faceImg = userFaceimg;
		appUser.setId = title;
		appUser.time = time;
		appUser.uid = nickName;
		appUser.nickName = face;
		if (!isrecv) {
			// readState counts unread applications; it increases only for messages that have not
			// been read.
			appUser.readState += 1;
		}
		ChatDataStore.getInstance().saveFriendDbBean(appUser);
		String content = title;
		if (StringUtils.isNotBlank(appUser.uid)) {
			if (!isrecv) {
				content = appUser.uid + ":" + title;
			}
		}

		/** 刷新本地头像 */
		RecentChat recentChat = RecentChatManager.getInstance().getChat(
				10, null);
		if (recentChat != null) {
			if (appUser.nickName != null) {
				recentChat.face = appUser.nickName;
			}
		}
		// The application summary goes to the single type 10 chat; nickName is passed as its json,
		// which addOrUpdateChat then uses as the title.
		addChatMessage(10,null, nickName, content, isrecv, time, hot, haveMc);

		/** 再从服务器更新信息 */
		UserSync.syncOtherInfo(userFaceimg, new UserSync.OtherUserCallback() {
			@Override
			public void onSuccess(SyncOthersResp.OtherUser otherUser) {
				RecentChat recentChat = RecentChatManager.getInstance()
						.getChat(10, null);
				if (recentChat != null) {
					if (!isrecv) {
						String content = otherUser.nickname + ":" + title;
						recentChat.content = content;
					}
					recentChat.face = otherUser.face;
					RecentChatStore.getInstance().saveChat(
							recentChat.topPrimary,
							recentChat.time,
							recentChat.chatType,
							recentChat.targetId,
							recentChat.unreadCount,
							recentChat.content,
							recentChat.json,
							recentChat.imgType,
							recentChat.level);
				}
				ChatDataStore.getInstance().updateApplication(userFaceimg,otherUser.face, otherUser.nickname,
						otherUser.sex, otherUser.age, otherUser.constellation,
						title, time, null);
				de.greenrobot.event.EventBus.getDefault().post(
						new ViewControlEventBus(
								1,
								userFaceimg));
			}

			@Override
			public void onError(int code, String msg) {			
			}
		});
	}

	public void release() {
	}

	public void addGiftNews(PushGiftNewsBean giftNewsBean, long time) {
		if (giftNewsBean != null) {
			String title = StringUtils.isBlank(giftNewsBean.title) ? YzApplication.context.getString(R.string.new_gifts_notify)
					: giftNewsBean.title;
			// The gift sender's face and level go into the type 18 chat; userinfo must not be
			// null.
			addOrUpdateChat(18, null, title, giftNewsBean.content, false,
					time, null, -1, giftNewsBean.userinfo.face, null, null, null, null, giftNewsBean.userinfo.level,(int)giftNewsBean.userinfo.lev);
		}
	}
}
