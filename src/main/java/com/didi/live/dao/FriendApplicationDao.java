/*
 * Singleton DAO that maps FriendApplication objects, with their nested Friend, to and from
 * friend_application_table. saveOrUpdate flattens the friend's profile and the application's state
 * into one row keyed by the applicant uid. mapCursor rebuilds both objects from the same column
 * names, so the two must list the same columns. Every method is synchronized and closes the
 * database before returning.
 */
package com.didi.live.dao;

import android.content.ContentValues;
import android.database.Cursor;

import com.didi.live.base.BaseDao;
import com.didi.live.entity.yzcontacts.Friend;
import com.didi.live.entity.yzcontacts.FriendApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * friend_application_table: friend applications, one row per applicant uid.
 */
public class FriendApplicationDao extends BaseDao<FriendApplication> {
    @Override
    protected String getTableName() {
        return "friend_application_table";
    }

    private static FriendApplicationDao instance;

    public static synchronized FriendApplicationDao getInstance() {
        if (instance == null) {
            instance = new FriendApplicationDao();
        }
        return instance;
    }

    private FriendApplicationDao() {
    }

    /**
     * The row of the applicant is overwritten when it exists, otherwise added.
     */
    public synchronized void saveOrUpdate(FriendApplication application) {
        // application.friend must be set, because its uid is both a stored column and the key of
        // the update.
        Friend friend = application.friend;
        ContentValues values = newContentValues();
        putStringValue(values, "friend_application_uid", friend.uid);
        putStringValue(values, "friend_application_name", friend.nickName);
        putStringValue(values, "friend_application_face_img", friend.faceImg);
        putIntValue(values, "friend_application_sex", friend.sex);
        putIntValue(values, "friend_application_age", friend.age);
        putIntValue(values, "friend_application_lev", friend.lev);
        putStringValue(values, "friend_application_constellation", friend.constellation);
        putStringValue(values, "friend_application_set_id", friend.setId);
        putStringValue(values, "friend_application_reason", application.reason);
        putLongValue(values, "friend_application_time", application.time);
        putIntValue(values, "friend_application_type", application.type);
        putIntValue(values, "friend_application_access_state", application.accessState);
        putIntValue(values, "friend_application_read_state", application.readState);
        putIntValue(values, "friend_application_apply_way", application.applyWay);
        String[] args = new String[]{friend.uid};
        // Updates first and inserts only when no row matched, so this method keeps one row per
        // applicant uid; a repeat application replaces the reason, time and states.
        if (updateRows(values, "friend_application_uid = ?", args) <= 0) {
            insertRow(values);
        }
        closeDatabase();
    }

    public synchronized void delete(FriendApplication application) {
        // Deletes by the nested friend's uid, the same key saveOrUpdate writes.
        deleteRows("friend_application_uid = ?", new String[]{application.friend.uid});
        closeDatabase();
    }

    public synchronized FriendApplication getApplicationByUid(String uid) {
        FriendApplication application = null;
        Cursor cursor = queryRows("friend_application_uid = ?", new String[]{uid}, null);
        // Only the first matching row is mapped; when no row matches, null is returned.
        if (cursor != null && cursor.moveToFirst()) {
            application = mapCursor(cursor);
        }
        closeCursor(cursor);
        closeDatabase();
        return application;
    }

    /**
     * 按时间倒序分页：offset 从 0 开始
     */
    public synchronized List<FriendApplication> getApplications(int offset, int limit) {
        List<FriendApplication> list = new ArrayList<>();
        // Bypasses queryRows so a limit can be passed. SQLite reads "offset,limit" as LIMIT
        // offset, count, so offset 20 with limit 10 gives "20,10", which returns the 21st to 30th
        // newest rows.
        Cursor cursor = getDatabase().query(getTableName(), null, null, null, null, null,
                "friend_application_time desc", offset + "," + limit);
        // A page past the last row yields an empty list.
        while (cursor.moveToNext()) {
            list.add(mapCursor(cursor));
        }
        closeCursor(cursor);
        closeDatabase();
        return list;
    }

    /**
     * Builds a fresh Friend and FriendApplication for each row; the reads mirror saveOrUpdate's
     * columns one for one.
     */
    private FriendApplication mapCursor(Cursor cursor) {
        Friend friend = new Friend();
        friend.uid = getString(cursor, "friend_application_uid");
        friend.nickName = getString(cursor, "friend_application_name");
        friend.faceImg = getString(cursor, "friend_application_face_img");
        friend.sex = getInt(cursor, "friend_application_sex");
        friend.age = getInt(cursor, "friend_application_age");
        friend.lev = getInt(cursor, "friend_application_lev");
        friend.constellation = getString(cursor, "friend_application_constellation");
        friend.setId = getString(cursor, "friend_application_set_id");
        FriendApplication application = new FriendApplication();
        application.friend = friend;
        application.reason = getString(cursor, "friend_application_reason");
        application.time = getLong(cursor, "friend_application_time");
        application.type = getInt(cursor, "friend_application_type");
        application.accessState = getInt(cursor, "friend_application_access_state");
        application.readState = getInt(cursor, "friend_application_read_state");
        application.applyWay = getInt(cursor, "friend_application_apply_way");
        return application;
    }
}
