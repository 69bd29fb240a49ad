/*
 * Singleton DAO that appends uids to defriend_table; each insert opens the database and then
 * closes it.
 */
package com.didi.live.dao;

import android.content.ContentValues;

import com.didi.live.base.BaseDao;

/**
 * defriend_table: the uids on the black list.
 */
public class DefriendTableDao extends BaseDao<String> {
    @Override
    protected String getTableName() {
        return "defriend_table";
    }

    private static DefriendTableDao instance;

    public static synchronized DefriendTableDao getInstance() {
        if (instance == null) {
            instance = new DefriendTableDao();
        }
        return instance;
    }

    private DefriendTableDao() {
    }

    public synchronized void addDefriend(String uid) {
        ContentValues values = newContentValues();
        putStringValue(values, "defriend_uid", uid);
        // No update is tried first; this method only ever inserts a new row.
        insertRow(values);
        closeDatabase();
    }
}
