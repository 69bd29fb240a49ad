/*
 * Singleton DAO that records a friend's membership in a group as a (uid, set_id) row of
 * set_friends_table.
 */
package com.didi.live.dao;

import android.content.ContentValues;

import com.didi.live.base.BaseDao;

/**
 * set_friends_table: which friend (uid) is in which group (set id).
 */
public class FriendGroupMemberDao extends BaseDao<DbBeans.SimpleDbBean> {
    @Override
    protected String getTableName() {
        return "set_friends_table";
    }

    private static FriendGroupMemberDao instance;

    public static synchronized FriendGroupMemberDao getInstance() {
        if (instance == null) {
            instance = new FriendGroupMemberDao();
        }
        return instance;
    }

    private FriendGroupMemberDao() {
    }

    public synchronized void addMember(String uid, String setId) {
        ContentValues values = newContentValues();
        putStringValue(values, "uid", uid);
        putStringValue(values, "set_id", setId);
        // Only inserts, with no update step, so a friend in several groups gets one row per group;
        // each call closes the database afterwards.
        insertRow(values);
        closeDatabase();
    }
}
