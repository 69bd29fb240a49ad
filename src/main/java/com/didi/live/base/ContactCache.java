/*
 * Cache loader for contacts and recent chats. The static initializer calls loadAllData when the
 * class is first used. loadAllData fills FriendDataManager and RecentChatManager from the database
 * and posts ViewControlEventBus events so views refresh. updateContact writes a fetched profile
 * into the friend table, the in-memory Friend and the matching recent chat, then posts the same
 * refresh events. In loadAllData, type 2 follows contact changes and type 1 follows recent-chat
 * changes.
 */
package com.didi.live.base;

import com.didi.live.YzApplication;
import com.didi.live.dao.FriendTableDao;
import com.didi.live.dao.RecentChatStore;
import com.didi.live.entity.eventbus.ViewControlEventBus;
import com.didi.live.entity.netbean.SyncOthersResp;
import com.didi.live.entity.yzcontacts.Friend;
import com.didi.live.entity.yzcontacts.RecentChat;
import com.didi.live.entity.yzcontacts.SetFriend;
import com.didi.live.util.FriendDataManager;
import com.didi.live.util.Logger;
import com.didi.live.util.RecentChatManager;

import java.util.List;
import java.util.concurrent.ConcurrentMap;

/**
 * 联系人和最近会话的缓存，数据变化时通知UI刷新
 */
public class ContactCache {
    protected static List<Friend> friendList;
    protected static List<SetFriend> setFriendList;
    protected static List<RecentChat> recentChatList;
    protected static ConcurrentMap<String, RecentChat> recentChatMap;

    private static ContactCache instance;

    /**
     * Synchronized so concurrent first calls create only one instance; class initialization, and
     * therefore loadAllData, finishes before this body runs.
     */
    public synchronized static ContactCache getInstance() {
        if (instance == null) {
            instance = new ContactCache();
        }
        return instance;
    }

    public void updateContact(String targetId, SyncOthersResp.OtherUser otherUser) {
        // The profile is written to the database first, then the in-memory copies are patched, so
        // both hold the same values.
        FriendTableDao.getInstance().saveOrUpdate(otherUser.lev, targetId, null
                , Integer.valueOf(otherUser.age), otherUser.nickname, otherUser.constellation, otherUser.face, otherUser.sex, otherUser.level);
        Friend friend = FriendDataManager.getInstance().findFriend(targetId);
        // With no cached Friend, the database row is still saved and the chat title falls back to
        // the profile nickname.
        if (friend != null) {
            friend.faceImg = otherUser.face;
            friend.sex = otherUser.sex;
            friend.nickName = otherUser.nickname;
            friend.age = otherUser.age;
            friend.constellation = otherUser.constellation;
            friend.level = otherUser.level;
            friend.lev = otherUser.lev;

        }
        RecentChat newChat = RecentChatManager.getInstance().getChat(0, targetId);
        // Only an existing recent chat is updated and saved; none is created here.
        if (newChat != null) {
            // A friend's display name takes priority over the raw nickname for the title.
            newChat.title = (friend != null ? friend.getDisplayName() : otherUser.nickname);
            newChat.face = otherUser.face;
            newChat.sex = otherUser.sex;
            newChat.age = otherUser.age;
            newChat.consellation = otherUser.constellation;
            newChat.level = otherUser.level;
            RecentChatStore.getInstance().saveChat(newChat.topPrimary, newChat.time, newChat.chatType, newChat.targetId, newChat.unreadCount, newChat.content, newChat.json, newChat.imgType, newChat.level);
        }
        // Contact views are notified first, then recent-chat views.
        postControlEvent(2);
        postControlEvent(1);
    }


    protected static void postControlEvent(int type) {
        ViewControlEventBus event = new ViewControlEventBus(type);
        de.greenrobot.event.EventBus.getDefault().post(event);
    }

    protected String getString(int res) {
        return YzApplication.context.getString(res);
    }

    /**
     * Runs synchronously on whichever thread first touches the class, because the static block
     * calls it; the logged value is the whole load time in milliseconds.
     */
    public static void loadAllData() {
        long start = System.currentTimeMillis();
        //contact data
        List<Friend> friends = FriendDataManager.getInstance().getFriendsFromDb();
        FriendDataManager.getInstance().setFriends(friends);
        // Each stage posts its own refresh event, so views may update between stages.
        postControlEvent(2);
        //set friend
        List<SetFriend> setFriends = FriendDataManager.getInstance().buildSetFriends();
        FriendDataManager.getInstance().setSetFriends(setFriends);
        postControlEvent(2);
        //recent chat
        List<RecentChat> recentChats = RecentChatManager.getInstance().loadChats();
        RecentChatManager.getInstance().setChats(recentChats);
        postControlEvent(1);
        long end = System.currentTimeMillis();
        Logger.warn("在数据库中读出所有的数据耗时：" + (end - start));
    }

    static {
        loadAllData();
    }

}
