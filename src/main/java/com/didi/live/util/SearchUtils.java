/*
 * Searches in-memory data from three managers, plus stored messages, with one case-insensitive
 * substring test. Friends and rooms come back as the entities themselves. Chat search instead
 * builds one summary record for each single-chat conversation that has any match.
 */
package com.didi.live.util;

import com.didi.live.dao.MessageStore;
import com.didi.live.entity.SearchChatRecordBean;
import com.didi.live.entity.im.chat.core.base.BaseMessage;
import com.didi.live.entity.im.chat.core.chat.SingleTextMessage;
import com.didi.live.entity.yzcontacts.Friend;
import com.didi.live.entity.yzcontacts.RecentChat;
import com.didi.live.entity.yzcontacts.RoomBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 本地搜索：好友、房间、聊天记录（都不区分大小写，按包含匹配）
 */
public class SearchUtils {

    private static boolean matches(String text, String keyword) {
        // A null field never matches. Both sides are lowercased on every call, so "Ab" matches
        // keyword "aB".
        return text != null && text.toLowerCase().contains(keyword.toLowerCase());
    }

    /**
     * 昵称、备注名或 uid 含关键字的好友
     */
    public static List<Friend> searchFriends(String keyword) {
        List<Friend> result = new ArrayList<Friend>();
        List<Friend> friends = FriendDataManager.getInstance().getFriends();
        if (friends == null) {
            return result;
        }
        // The loop walks a copy, so the manager's list is not iterated directly while results are
        // collected.
        for (Friend friend : new ArrayList<Friend>(friends)) {
            if (matches(friend.nickName, keyword) || matches(friend.remarkName, keyword)
                    || matches(friend.uid, keyword)) {
                result.add(friend);
            }
        }
        return result;
    }

    /**
     * 房间名或房间号含关键字的房间
     */
    public static List<RoomBean> searchRooms(String keyword) {
        List<RoomBean> result = new ArrayList<RoomBean>();
        for (RoomBean room : RoomManager.getInstance().getRooms()) {
            if (matches(room.barName, keyword) || matches(room.barId, keyword)) {
                result.add(room);
            }
        }
        return result;
    }

    /**
     * 单聊会话里含关键字的文字消息，每个会话一条结果，带命中条数
     */
    public static List<SearchChatRecordBean> searchChatRecords(String keyword) {
        List<SearchChatRecordBean> result = new ArrayList<SearchChatRecordBean>();
        List<RecentChat> chats = new ArrayList<RecentChat>(RecentChatManager.getInstance().getAllChats());
        for (RecentChat chat : chats) {
            // Only conversations with chatType 0 and a non-blank target are searched; a null
            // chatType is also skipped.
            if (chat.chatType == null || chat.chatType != 0 || StringUtils.isBlank(chat.targetId)) {
                continue;
            }
            int count = 0;
            List<BaseMessage> messages = MessageStore.getInstance().loadMessages(chat.targetId, 0, Integer.MAX_VALUE);
            for (BaseMessage message : messages) {
                // Only text messages are counted, and a message that contains the keyword several
                // times still counts once.
                if (message instanceof SingleTextMessage
                        && matches(((SingleTextMessage) message).getContent(), keyword)) {
                    count++;
                }
            }
            // For example, three matching messages in one conversation give one record with
            // searchMsgNum 3. A conversation with no matches gives no record.
            if (count > 0) {
                SearchChatRecordBean record = new SearchChatRecordBean();
                record.type = SearchChatRecordBean.MSG_TYPE_SINGLE_CHAT;
                record.uid = chat.targetId;
                // For a single chat, both uid and barId carry the conversation target.
                record.barId = chat.targetId;
                record.title = chat.title;
                record.face = chat.face;
                record.searchMsgNum = count;
                result.add(record);
            }
        }
        return result;
    }
}
