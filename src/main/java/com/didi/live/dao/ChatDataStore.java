/*
 * Singleton DAO for new_friend_table; every method is synchronized and closes the database before
 * returning. Rows are keyed by the new_friend_uid column, which is paired with the bean's faceImg
 * field. saveFriendDbBean and mapCursor are the two places that fix the column-to-field pairing,
 * so they must change together. updateApplication writes columns by name, and a null argument
 * leaves that column unchanged.
 */
package com.didi.live.dao;

import android.content.ContentValues;
import android.database.Cursor;

import com.didi.live.base.BaseDao;

import java.util.ArrayList;
import java.util.List;

/**
 * The new-friend entry of the message list: applicants in new_friend_table with their unread
 * count (new_friend_unread); the requests themselves are FriendApplicationDao's. Beans use the
 * field layout described at DbBeans.ApplicationDbBean.
 */
public class ChatDataStore extends BaseDao<DbBeans.ApplicationDbBean> {
    @Override
    protected String getTableName() {
        return "new_friend_table";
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

    /**
     * Returns all rows, newest new_friend_time first; an empty table or a null cursor gives an
     * empty list, never null.
     */
    public synchronized List<DbBeans.ApplicationDbBean> getApplications() {
        List<DbBeans.ApplicationDbBean> list = new ArrayList<>();
        Cursor cursor = queryRows(null, null, "new_friend_time desc");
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
        // If several rows share the uid, only the first one the cursor returns is mapped.
        Cursor cursor = queryRows("new_friend_uid = ?", new String[]{uid}, null);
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
        // Columns follow the DbBeans.ApplicationDbBean layout: the uid column takes faceImg, the
        // nickname column takes uid and the face column takes nickName. mapCursor reads them back
        // the same way, so a bean survives a save and a reload unchanged.
        putStringValue(values, "new_friend_uid", bean.faceImg);
        putStringValue(values, "new_friend_nick_name", bean.uid);
        putStringValue(values, "new_friend_face", bean.nickName);
        putStringValue(values, "new_friend_content", bean.setId);
        putLongValue(values, "new_friend_time", bean.time);
        putIntValue(values, "new_friend_unread", bean.readState);
        // Updates first and inserts only when no row matched, giving one row per applicant uid.
        // Sex, age and constellation are not written here, so an update keeps their old values.
        if (updateRows(values, "new_friend_uid = ?", new String[]{bean.faceImg}) <= 0) {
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
        putStringValue(values, "new_friend_face", faceImg);
        putStringValue(values, "new_friend_nick_name", nickName);
        putIntValue(values, "new_friend_sex", sex);
        putIntValue(values, "new_friend_age", age);
        putStringValue(values, "new_friend_constellation", constellation);
        putStringValue(values, "new_friend_content", reason);
        putLongValue(values, "new_friend_time", time);
        putIntValue(values, "new_friend_unread", readState);
        int count = 0;
        // With every argument null there is nothing to set, so no update is issued and 0 is
        // returned; the database is still closed.
        if (values.size() > 0) {
            count = updateRows(values, "new_friend_uid = ?", new String[]{uid});
        }
        closeDatabase();
        return count;
    }

    public synchronized void deleteApplication(DbBeans.ApplicationDbBean bean) {
        // Deletes by bean.faceImg, the field that holds the applicant uid in this layout.
        deleteRows("new_friend_uid = ?", new String[]{bean.faceImg});
        closeDatabase();
    }

    /**
     * 删除所有好友申请数据
     */
    public synchronized void clearChatData() {
        // A null selection matches every row, so the whole table is emptied.
        deleteRows(null, null);
        closeDatabase();
    }

    private DbBeans.ApplicationDbBean mapCursor(Cursor cursor) {
        DbBeans.ApplicationDbBean bean = new DbBeans.ApplicationDbBean();
        bean.faceImg = getString(cursor, "new_friend_uid");
        bean.uid = getString(cursor, "new_friend_nick_name");
        bean.nickName = getString(cursor, "new_friend_face");
        bean.setId = getString(cursor, "new_friend_content");
        bean.time = getLong(cursor, "new_friend_time");
        bean.readState = getInt(cursor, "new_friend_unread");
        return bean;
    }
}
