/*
 * Stores and pages notification pushes in yz_notify_table through one shared instance. Both
 * methods first create the table on the shared connection if tableExists reports it missing.
 * saveNotify keeps the raw JSON, the receive time and the msgid given by the caller, and
 * loadNotifies parses the stored JSON back into pushInfo entries.
 */
package com.didi.live.dao;

import android.content.ContentValues;
import android.database.Cursor;

import com.didi.live.base.BaseDao;
import com.didi.live.util.JsonUtils;
import com.didi.live.entity.im.msgpush.YzNotifyMsg;

import java.util.ArrayList;
import java.util.List;

public class NotifyMsgDao extends BaseDao<YzNotifyMsg.PushInfoEntity> {
    @Override
    protected String getTableName() {
        return "yz_notify_table";
    }
    private static NotifyMsgDao instance;

    public static NotifyMsgDao getInstance() {
        if (instance == null) {
            instance = new NotifyMsgDao();
        }
        return instance;
    }

    public boolean saveNotify(String content, long msgTime,String msgid) {
        if (!ChatDbHelper.tableExists("yz_notify_table")) {
            ChatDbHelper.createNotifyTable();
        }
        ContentValues values = new ContentValues();
        putLongValue(values, "yz_notify_time", Long.valueOf(msgTime));
        putStringValue(values, "yz_notify_json", content);
        putStringValue(values, "yz_notify_msgid", msgid);
        // No lookup happens before the insert. yz_notify_msgid is UNIQUE, so a repeated non-null
        // msgid cannot add a second row. The method returns true only for a positive row id.
        long id = insertRow(values);
        closeDatabase();
        return id > 0;
    }

    public List<YzNotifyMsg.PushInfoEntity> loadNotifies(long beforeTime, int count) {
        if (!ChatDbHelper.tableExists("yz_notify_table")) {
            ChatDbHelper.createNotifyTable();
        }

        List<YzNotifyMsg.PushInfoEntity> messageList = new ArrayList<>();
        String json;
        Cursor cursor = queryBeforeTime(count, beforeTime, "yz_notify_time");
        while (cursor != null && cursor.moveToNext()) {
            json = getString(cursor, "yz_notify_json");
            YzNotifyMsg msg = JsonUtils.fromJson(YzNotifyMsg.class, json);
            if (msg != null) {
                YzNotifyMsg.PushInfoEntity info = msg.pushInfo;
                if (info != null) {
                    // topTime is replaced by the stored receive time. Rows with JSON that does not
                    // parse or has no pushInfo are left out.
                    info.topTime = getLong(cursor, "yz_notify_time");
                    messageList.add(info);
                }
            }
        }
        closeCursor(cursor);
        closeDatabase();
        return messageList;
    }
}
