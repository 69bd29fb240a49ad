/*
 * Stores and pages message pushes in yz_gf_msg_table through one shared instance. saveMessage
 * parses the raw JSON only to read its msgid, skips the insert when that id is already stored, and
 * otherwise keeps the raw JSON with the receive time. loadMessages reads rows older than a given
 * time and parses each JSON back into its pushInfo. Both public calls close the database through
 * BaseDao when done.
 */
package com.didi.live.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.didi.live.base.BaseDao;
import com.didi.live.util.JsonUtils;
import com.didi.live.util.Logger;
import com.didi.live.entity.im.msgpush.YzGfMsg;

import java.util.ArrayList;
import java.util.List;

public class GfMsgDao extends BaseDao<YzGfMsg.PushInfoEntity> {
    @Override
    protected String getTableName() {
        return "yz_gf_msg_table";
    }
    private static GfMsgDao instance;

    public static GfMsgDao getInstance() {
        if (instance == null) {
            instance = new GfMsgDao();
        }
        return instance;
    }

    public boolean saveMessage(String content, long msgTime) {
        YzGfMsg msg = JsonUtils.fromJson(YzGfMsg.class, content);
        ContentValues values = new ContentValues();
        putLongValue(values, "yz_msg_time", Long.valueOf(msgTime));
        putStringValue(values, "yz_msg_json", content);
        putStringValue(values, "yz_msg_id", msg.msgid);
        long id = 0L;
        // When the id is already stored, id stays 0 and the method returns false.
        if(!hasMessage(msg.msgid)){
            id=insertRow(values);
        }
        closeDatabase();
        return id > 0;
    }
    /**是否接收过这个到这个消息*/
    private boolean hasMessage(String msgid){
        String Sql="select * from "+getTableName()+" where yz_msg_id = ?";
        Logger.debug("-----sql------ = " + Sql);
        SQLiteDatabase db=getDatabase();
        Cursor cursor=db.rawQuery(Sql,new String[]{String.valueOf(msgid)});
        boolean exists = cursor.getCount()>0;
        cursor.close();
        return exists;
    }


    public List<YzGfMsg.PushInfoEntity> loadMessages(long beforeTime, int count) {
        // The table is created on the shared connection if it is missing, so loading before any
        // save gives an empty list.
        if (!ChatDbHelper.tableExists("yz_gf_msg_table")) {
            ChatDbHelper.createGfMsgTable();
        }

        List<YzGfMsg.PushInfoEntity> messageList = new ArrayList<>();
        String json;
        Cursor cursor = queryBeforeTime(count, beforeTime, "yz_msg_time");
        while (cursor != null && cursor.moveToNext()) {
            json = getString(cursor, "yz_msg_json");
            YzGfMsg msg = JsonUtils.fromJson(YzGfMsg.class, json);
            if (msg != null) {
                YzGfMsg.PushInfoEntity info = msg.pushInfo;
                if (info != null) {
                    // MsgTime comes from the stored column, not the JSON. Rows that fail to parse
                    // or lack pushInfo are skipped, so the list can be shorter than count.
                    info.MsgTime = getLong(cursor, "yz_msg_time");
                    messageList.add(info);
                }
            }
        }
        closeCursor(cursor);
        closeDatabase();
        return messageList;
    }
}
