package com.didi.live.dao;

import android.content.ContentValues;
import android.database.Cursor;

import com.didi.live.base.BaseDao;

import java.util.ArrayList;
import java.util.List;

/**
 * The new-friend entry of the message list: applicants in friend_application_table with their
 * unread count (read_state). Beans use the field layout described at DbBeans.ApplicationDbBean.
 */
public class ChatDataStore extends BaseDao<DbBeans.ApplicationDbBean> {
    @Override
    protected String getTableName() {
        return "friend_application_table";
    }

    private static ChatDataStore instance;

    public static synchronized ChatDataStore getInstance() {
        if (instance == null) {
            instance = new ChatDataStore();
        }
        return instance;
    }

    private ChatDataStore() {
    }

    public synchronized List<DbBeans.ApplicationDbBean> getApplications() {
        List<DbBeans.ApplicationDbBean> list = new ArrayList<>();
        Cursor cursor = queryRows(null, null, "friend_application_time desc");
        while (cursor != null && cursor.moveToNext()) {
            list.add(mapCursor(cursor));
        }
        closeCursor(cursor);
        closeDatabase();
        return list;
    }

    /**
     * 按申请人 uid 查找，没有则为 null
     */
    public synchronized DbBeans.ApplicationDbBean findApplication(String uid) {
        DbBeans.ApplicationDbBean bean = null;
        Cursor cursor = queryRows("friend_application_uid = ?", new String[]{uid}, null);
        if (cursor != null && cursor.moveToFirst()) {
            bean = mapCursor(cursor);
        }
        closeCursor(cursor);
        closeDatabase();
        return bean;
    }

    /**
     * The applicant's row (bean.faceImg) is overwritten when it exists, otherwise added.
     */
    public synchronized void saveFriendDbBean(DbBeans.ApplicationDbBean bean) {
        ContentValues values = newContentValues();
        putStringValue(values, "friend_application_uid", bean.faceImg);
        putStringValue(values, "friend_application_name", bean.uid);
        putStringValue(values, "friend_application_face_img", bean.nickName);
        putStringValue(values, "friend_application_reason", bean.setId);
        putLongValue(values, "friend_application_time", bean.time);
        putIntValue(values, "friend_application_read_state", bean.readState);
        if (updateRows(values, "friend_application_uid = ?", new String[]{bean.faceImg}) <= 0) {
            insertRow(values);
        }
        closeDatabase();
    }

    /**
     * Updates the applicant's row; a null argument leaves that column as it is. Returns the number
     * of rows changed.
     */
    public synchronized int updateApplication(String uid, String faceImg, String nickName, Integer sex,
                                              Integer age, String constellation, String reason, Long time,
                                              Integer readState) {
        ContentValues values = newContentValues();
        putStringValue(values, "friend_application_face_img", faceImg);
        putStringValue(values, "friend_application_name", nickName);
        putIntValue(values, "friend_application_sex", sex);
        putIntValue(values, "friend_application_age", age);
        putStringValue(values, "friend_application_constellation", constellation);
        putStringValue(values, "friend_application_reason", reason);
        putLongValue(values, "friend_application_time", time);
        putIntValue(values, "friend_application_read_state", readState);
        int count = 0;
        if (values.size() > 0) {
            count = updateRows(values, "friend_application_uid = ?", new String[]{uid});
        }
        closeDatabase();
        return count;
    }

    public synchronized void deleteApplication(DbBeans.ApplicationDbBean bean) {
        deleteRows("friend_application_uid = ?", new String[]{bean.faceImg});
        closeDatabase();
    }

    /**
     * 删除所有好友申请数据
     */
    public synchronized void clearChatData() {
        deleteRows(null, null);
        closeDatabase();
    }

    private DbBeans.ApplicationDbBean mapCursor(Cursor cursor) {
        DbBeans.ApplicationDbBean bean = new DbBeans.ApplicationDbBean();
        bean.faceImg = getString(cursor, "friend_application_uid");
        bean.uid = getString(cursor, "friend_application_name");
        bean.nickName = getString(cursor, "friend_application_face_img");
        bean.setId = getString(cursor, "friend_application_reason");
        bean.time = getLong(cursor, "friend_application_time");
        bean.readState = getInt(cursor, "friend_application_read_state");
        return bean;
    }
}
