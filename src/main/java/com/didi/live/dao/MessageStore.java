/*
 * Persists single-chat messages in one SQLite table per conversation, named from a fixed prefix
 * plus the chat id. Every read and update first resolves the table through existingTable and
 * returns an empty, null or false result when the table is missing; only saveMessage creates it.
 * readMessages turns rows into message objects and closes its cursor. Fields kept only in the json
 * are changed by updateJsonValue, which reads the column, sets one key and writes it back. Public
 * methods synchronize on the single instance, so these read-then-write steps don't overlap.
 */
package com.didi.live.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.didi.live.entity.im.chat.SingleMessageBuildHelper;
import com.didi.live.entity.im.chat.core.base.BaseMessage;
import com.didi.live.entity.im.chat.core.base.MessageConstants;
import com.didi.live.entity.im.chat.core.base.SingleBaseMessage;
import com.didi.live.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Single-chat messages, one table per conversation: yz_single_message_table_<chat id> (the uid of
 * the other party), created on the first save. The message body is the json column; fields that
 * live only in it (state, objkey, thumbnail path) are changed by rewriting that json.
 */
public class MessageStore {

    /**
     * For chat "123" the table is yz_single_message_table_123.
     */
    private static final String TABLE_PREFIX = "yz_single_message_table_";

    private static MessageStore instance;

    public static synchronized MessageStore getInstance() {
        if (instance == null) {
            instance = new MessageStore();
        }
        return instance;
    }

    private MessageStore() {
    }

    /**
     * The table of this chat, or null when it was never created. Only names that exist in the
     * database are used in SQL.
     */
    private String existingTable(String chatId) {
        if (chatId == null) {
            return null;
        }
        String table = TABLE_PREFIX + chatId;
        // Checking that the table exists first lets readers return empty results instead of
        // failing on a query against a missing table.
        return ChatDbHelper.tableExists(table) ? table : null;
    }

    /**
     * 保存一条消息。msgid 是 UNIQUE，同一条消息只存一次，再存返回 false
     */
    public synchronized boolean saveMessage(String chatId, BaseMessage message) {
        String table = existingTable(chatId);
        // A chat with no table gets one here. chatId must parse as an int, so a null or
        // non-numeric id throws NumberFormatException before anything is stored.
        if (table == null) {
            ChatDbHelper.createSingleMessageTable(Integer.parseInt(chatId));
            table = TABLE_PREFIX + chatId;
        }
        ContentValues values = new ContentValues();
        values.put("msgid", message.getMsgid());
        values.put("from_uid", message.getFrom_uid());
        values.put("msg_type", message.getMsg_type());
        values.put("msg_time", message.getMsg_time());
        values.put("time_state", message.getTimestate());
        values.put("read_status", message.getRead_status());
        values.put("send_status", message.getSend_status());
        values.put("json", message.getJson());
        // SQLiteDatabase.insert returns -1 on failure, including a constraint conflict such as a
        // repeated unique value, which is why a positive row id is the success test.
        long id = ChatDbHelper.getDatabase().insert(table, null, values);
        return id > 0;
    }

    /**
     * One page of a conversation, counted from the newest message: offset 0 and count 30 give the
     * 30 newest. The page itself is returned oldest first.
     */
    public synchronized List<BaseMessage> loadMessages(String chatId, int offset, int count) {
        List<BaseMessage> messages = new ArrayList<>();
        String table = existingTable(chatId);
        if (table == null) {
            return messages;
        }
        // This is SQLite's "offset,count" limit on a newest-first query. With offset 30 and count
        // 30 it skips the 30 newest and returns the next 30, i.e. messages 31–60 counted back from
        // the end.
        Cursor cursor = ChatDbHelper.getDatabase().query(table, null, null, null, null, null,
                "_id desc", offset + "," + count);
        readMessages(cursor, messages);
        // The query reads newest first; reversing puts the page in display order, oldest at the
        // top.
        Collections.reverse(messages);
        return messages;
    }

    /**
     * 会话中最后一条消息，没有则为 null
     */
    public synchronized BaseMessage getMessage(String chatId) {
        String table = existingTable(chatId);
        if (table == null) {
            return null;
        }
        List<BaseMessage> messages = new ArrayList<>();
        Cursor cursor = ChatDbHelper.getDatabase().query(table, null, null, null, null, null,
                "_id desc", "1");
        readMessages(cursor, messages);
        // readMessages skips rows of unknown type, so when the newest row has such a type this
        // returns null even if older messages exist.
        return messages.isEmpty() ? null : messages.get(0);
    }

    /**
     * Returns null for a null msgid, a chat without a table, no matching row, or a row whose type
     * readMessages skips.
     */
    public synchronized SingleBaseMessage findMessage(String msgid, String chatId) {
        String table = existingTable(chatId);
        if (table == null || msgid == null) {
            return null;
        }
        List<BaseMessage> messages = new ArrayList<>();
        Cursor cursor = ChatDbHelper.getDatabase().query(table, null, "msgid = ?",
                new String[]{msgid}, null, null, null);
        readMessages(cursor, messages);
        return messages.isEmpty() ? null : (SingleBaseMessage) messages.get(0);
    }

    /**
     * Messages of the chat whose json has the given value under the key (e.g. "b_id"), in the
     * order they were stored.
     */
    public synchronized List<BaseMessage> queryByField(String chatId, String key, String value) {
        List<BaseMessage> messages = new ArrayList<>();
        String table = existingTable(chatId);
        if (table == null || value == null) {
            return messages;
        }
        List<BaseMessage> candidates = new ArrayList<>();
        // The LIKE test only narrows the rows. Value "12" also matches json containing "120" or
        // the same text under another key, and the exact check below drops those.
        Cursor cursor = ChatDbHelper.getDatabase().query(table, null, "json like ?",
                new String[]{"%" + value + "%"}, null, null, "_id asc");
        readMessages(cursor, candidates);
        for (BaseMessage message : candidates) {
            // jsonValue reads the key as a string, so a stored number 12 matches the value "12"; a
            // missing key gives null and never matches.
            if (value.equals(jsonValue(message.getJson(), key))) {
                messages.add(message);
            }
        }
        return messages;
    }

    /**
     * 清空会话的消息，表保留
     */
    public synchronized void clearChat(String chatId) {
        String table = existingTable(chatId);
        if (table != null) {
            ChatDbHelper.clearTable(table);
        }
    }

    /**
     * Stores the state of a content message (upload / download / played state) in its json.
     */
    public synchronized boolean updateMessageState(String chatId, String msgid, int state) {
        // Returns false when the chat has no table, the msgid has no row, or the stored json
        // cannot be parsed.
        return updateJsonValue(chatId, msgid, MessageConstants.STATE, state);
    }

    public synchronized boolean updateObjKey(String msgid, String objKey, String chatId) {
        return updateJsonValue(chatId, msgid, MessageConstants.OBJKEY, objKey);
    }

    public synchronized boolean updateThumbnailPath(String msgid, String chatId, String thumbnailPath) {
        return updateJsonValue(chatId, msgid, MessageConstants.THUMBNAIL_PATH, thumbnailPath);
    }

    /**
     * Sets the state of every red packet message of the chat that carries this b_id.
     */
    public synchronized void updateStatus(String chatId, String bId, int status) {
        String table = existingTable(chatId);
        if (table == null || bId == null) {
            return;
        }
        SQLiteDatabase db = ChatDbHelper.getDatabase();
        // Only msgid and json are read. The LIKE match is a prefilter, and the exact b_id
        // comparison below decides.
        Cursor cursor = db.query(table, new String[]{"msgid", "json"}, "json like ?",
                new String[]{"%" + bId + "%"}, null, null, null);
        List<String> msgids = new ArrayList<>();
        while (cursor.moveToNext()) {
            if (bId.equals(jsonValue(cursor.getString(1), MessageConstants.B_ID))) {
                msgids.add(cursor.getString(0));
            }
        }
        cursor.close();
        // The ids are collected and the cursor closed first, so each updateJsonValue runs its own
        // query and update without this cursor still open.
        for (String msgid : msgids) {
            updateJsonValue(chatId, msgid, MessageConstants.STATE, status);
        }
    }

    /**
     * Performs a read-modify-write of one json key: it loads the row's json, adds or replaces the
     * key, and writes the whole json back. Returns false when the row is missing, the json does
     * not parse, or no row was updated.
     */
    private boolean updateJsonValue(String chatId, String msgid, String key, Object value) {
        String table = existingTable(chatId);
        if (table == null || msgid == null) {
            return false;
        }
        SQLiteDatabase db = ChatDbHelper.getDatabase();
        Cursor cursor = db.query(table, new String[]{"json"}, "msgid = ?", new String[]{msgid},
                null, null, null);
        String json = null;
        boolean found = cursor.moveToFirst();
        if (found) {
            json = cursor.getString(0);
        }
        cursor.close();
        if (!found) {
            return false;
        }
        try {
            // A null json column starts from an empty object, so that row ends up holding just
            // this key.
            JSONObject object = json == null ? new JSONObject() : new JSONObject(json);
            object.put(key, value);
            ContentValues values = new ContentValues();
            values.put("json", object.toString());
            return db.update(table, values, "msgid = ?", new String[]{msgid}) > 0;
        } catch (JSONException e) {
            Logger.logException("更新消息json失败：", e);
            return false;
        }
    }

    private static String jsonValue(String json, String key) {
        if (json == null) {
            return null;
        }
        try {
            JSONObject object = new JSONObject(json);
            // Checking has() first makes an absent key return null instead of optString's default
            // string, so an absent key can never equal a searched value.
            return object.has(key) ? object.optString(key) : null;
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * Rows whose msg_type no message class knows are skipped. Closes the cursor.
     */
    private static void readMessages(Cursor cursor, List<BaseMessage> messages) {
        if (cursor == null) {
            return;
        }
        while (cursor.moveToNext()) {
            // Each row is read at the cursor's current position, so the list keeps the query's
            // order.
            BaseMessage message = SingleMessageBuildHelper.build(BaseMessage.BaseBuilder.fromCursor(cursor));
            if (message != null) {
                messages.add(message);
            }
        }
        cursor.close();
    }
}
