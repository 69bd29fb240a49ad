/*
 * Reads the customer-service chat log from feedback_chat_recorder_table into FeedbackRecorder
 * objects, through a lazily created singleton whose load method is synchronized.
 */
package com.didi.live.dao;

import android.database.Cursor;

import com.didi.live.base.BaseDao;
import com.didi.live.entity.yzcontacts.FeedbackRecorder;

import java.util.ArrayList;
import java.util.List;

/**
 * 在线客服聊天记录（feedback_chat_recorder_table）
 */
public class FeedbackChatDao extends BaseDao<FeedbackRecorder> {

    private static FeedbackChatDao instance;

    public static synchronized FeedbackChatDao getInstance() {
        if (instance == null) {
            instance = new FeedbackChatDao();
        }
        return instance;
    }

    @Override
    protected String getTableName() {
        return "feedback_chat_recorder_table";
    }

    /**
     * 全部记录，按时间先后
     */
    public synchronized List<FeedbackRecorder> loadRecords() {
        List<FeedbackRecorder> records = new ArrayList<>();
        // Sorted oldest first by feedback_time, so the list is in conversation order. Only the
        // content, message type and receive/send flag are read, and an empty table gives an empty
        // list.
        Cursor cursor = queryRows(null, null, "feedback_time asc");
        while (cursor != null && cursor.moveToNext()) {
            FeedbackRecorder record = new FeedbackRecorder();
            record.content = getString(cursor, "feedback_content");
            record.msgType = getInt(cursor, "feedback_msg_type");
            record.receiveOrSend = getInt(cursor, "feedback_receive_or_send");
            records.add(record);
        }
        closeCursor(cursor);
        closeDatabase();
        return records;
    }
}
