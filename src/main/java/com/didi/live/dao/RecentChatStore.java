/*
 * Keeps the recent-chat list in recent_table through a lazily created singleton. saveChat upserts
 * the row matched on chat type and target id, and deleteRecentChat removes rows matching any mix
 * of type, row id and target. mapCursor turns a row into a RecentChat for the base class's list
 * queries, such as loadRecentChats. Both writing methods close the database before returning.
 */
package com.didi.live.dao;

import android.content.ContentValues;
import android.database.Cursor;

import com.didi.live.base.BaseListDao;
import com.didi.live.entity.yzcontacts.RecentChat;

import java.util.ArrayList;
import java.util.List;

/**
 * recent_table: one row per recent chat, keyed by chat type and target id.
 */
public class RecentChatStore extends BaseListDao<RecentChat> {
    @Override
    protected String getTableName() {
        return "recent_table";
    }

    private static RecentChatStore instance;

    public static synchronized RecentChatStore getInstance() {
        if (instance == null) {
            instance = new RecentChatStore();
        }
        return instance;
    }

    private RecentChatStore() {
    }

    /**
     * 读取所有最近聊天（未排序）
     */
    public static List<RecentChat> loadRecentChats() {
        return getInstance().queryList(null);
    }

    /**
     * Writes the chat of (chatType, targetId): the row is updated when it exists, otherwise added.
     * A null targetId is the single row of a system chat type; any other null argument leaves that
     * column as it is.
     */
    public synchronized boolean saveChat(Integer topPrimary, Long time, Integer chatType, String targetId,
                                         Integer unreadCount, String content, String json, Integer imgType,
                                         Integer level) {
        ContentValues values = newContentValues();
        putIntValue(values, "recent_top_primary", topPrimary);
        putLongValue(values, "recent_time", time);
        putIntValue(values, "recent_chatType", chatType);
        putStringValue(values, "recent_uid", targetId);
        putIntValue(values, "recent_unread_count", unreadCount);
        putStringValue(values, "recent_content", content);
        putStringValue(values, "recent_json", json);
        putIntValue(values, "recent_img_type", imgType);
        putIntValue(values, "recent_level", level);

        List<String> args = new ArrayList<>();
        // A null value needs "is null" because "= ?" never matches NULL in SQL. For example,
        // chatType 3 with a null targetId gives "recent_chatType = ? and recent_uid is null" with
        // args ["3"].
        String where = (chatType == null ? "recent_chatType is null" : "recent_chatType = ?")
                + (targetId == null ? " and recent_uid is null" : " and recent_uid = ?");
        // Arguments are added in the same order as their ? placeholders in the clause; the "is
        // null" parts add none.
        if (chatType != null) {
            args.add(String.valueOf(chatType));
        }
        if (targetId != null) {
            args.add(targetId);
        }
        String[] whereArgs = args.toArray(new String[args.size()]);
        // Because || short-circuits, insertRow runs only when the update changed no rows. saved is
        // false only when neither step wrote a row.
        boolean saved = updateRows(values, where, whereArgs) > 0 || insertRow(values) > 0;
        closeDatabase();
        return saved;
    }

    /**
     * Deletes the rows matching every non-null argument, e.g. (10, null, null) all chats of type 10,
     * (null, null, uid) the chats with that target.
     */
    public synchronized int deleteRecentChat(Integer chatType, Integer id, String targetId) {
        List<String> args = new ArrayList<>();
        StringBuilder where = new StringBuilder();
        // Each non-null argument adds one "= ?" test, joined with "and". For example, (10, null,
        // "u1") gives "recent_chatType = ? and recent_uid = ?" with args ["10", "u1"].
        if (chatType != null) {
            where.append("recent_chatType = ?");
            args.add(String.valueOf(chatType));
        }
        if (id != null) {
            where.append(where.length() > 0 ? " and " : "").append("_id = ?");
            args.add(String.valueOf(id));
        }
        if (targetId != null) {
            where.append(where.length() > 0 ? " and " : "").append("recent_uid = ?");
            args.add(targetId);
        }
        int count = deleteRows(where.toString(), args.toArray(new String[args.size()]));
        closeDatabase();
        return count;
    }

    @Override
    protected RecentChat mapCursor(Cursor cursor) {
        RecentChat chat = new RecentChat();
        chat.id = getInt(cursor, "_id");
        chat.chatType = getInt(cursor, "recent_chatType");
        chat.targetId = getString(cursor, "recent_uid");
        chat.content = getString(cursor, "recent_content");
        chat.time = getLong(cursor, "recent_time");
        chat.topPrimary = getInt(cursor, "recent_top_primary");
        chat.imgType = getInt(cursor, "recent_img_type");
        chat.json = getString(cursor, "recent_json");
        chat.unreadCount = getInt(cursor, "recent_unread_count");
        chat.level = getInt(cursor, "recent_level");
        return chat;
    }
}
