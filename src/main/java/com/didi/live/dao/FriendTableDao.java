/*
 * Keeps one friends_table row per friend uid through a lazily created singleton. saveOrUpdate
 * builds the column values, tries an update matched on uid, inserts only when that update changed
 * no rows, then closes the database.
 */
package com.didi.live.dao;

import android.content.ContentValues;

import com.didi.live.base.BaseDao;

/**
 * friends_table: the profile of each friend, one row per uid.
 */
public class FriendTableDao extends BaseDao<DbBeans.FriendDbBean> {
    @Override
    protected String getTableName() {
        return "friends_table";
    }

    private static FriendTableDao instance;

    /**
     * Synchronized so that two threads calling this at once cannot each create an instance. Every
     * caller shares the one object and its lock.
     */
    public static synchronized FriendTableDao getInstance() {
        if (instance == null) {
            instance = new FriendTableDao();
        }
        return instance;
    }

    private FriendTableDao() {
    }

    /**
     * The friend's row is updated when it exists, otherwise added; a null argument leaves that
     * column as it is.
     */
    public synchronized void saveOrUpdate(Integer lev, String uid, String remarkName, Integer age, String nickName,
                                          String constellation, String face, Integer sex, Integer level) {
        ContentValues values = newContentValues();
        putStringValue(values, "uid", uid);
        putIntValue(values, "friend_lev", lev);
        putStringValue(values, "friend_remark_name", remarkName);
        putIntValue(values, "friend_age", age);
        putStringValue(values, "friend_nickname", nickName);
        putStringValue(values, "friend_constellation", constellation);
        putStringValue(values, "friend_face", face);
        putIntValue(values, "friend_sex", sex);
        putIntValue(values, "friend_level", level);
        // Updating first and inserting only on a count of zero means a friend already stored keeps
        // a single row, while a new friend gets a row added.
        if (updateRows(values, "uid = ?", new String[]{uid}) <= 0) {
            insertRow(values);
        }
        closeDatabase();
    }
}
