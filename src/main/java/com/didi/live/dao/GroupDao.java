/*
 * Stores friend groups in set_table through a lazily created singleton. addGroup inserts a name
 * and a set id, and getGroups reads them back as SimpleDbBean objects, with id taken from set_id
 * and name from set_name. Each method closes the database before returning, and because all are
 * synchronized on the one instance, calls don't interleave.
 */
package com.didi.live.dao;

import android.content.ContentValues;
import android.database.Cursor;

import com.didi.live.base.BaseDao;

import java.util.ArrayList;
import java.util.List;

/**
 * set_table: the friend groups (sets).
 */
public class GroupDao extends BaseDao<DbBeans.SimpleDbBean> {
    @Override
    protected String getTableName() {
        return "set_table";
    }

    private static GroupDao instance;

    public static synchronized GroupDao getInstance() {
        if (instance == null) {
            instance = new GroupDao();
        }
        return instance;
    }

    private GroupDao() {
    }

    public synchronized void addGroup(String setName, String setId) {
        ContentValues values = newContentValues();
        putStringValue(values, "set_name", setName);
        putStringValue(values, "set_id", setId);
        insertRow(values);
        closeDatabase();
    }

    /**
     * The groups with this set id; a null set id gives all groups.
     */
    public synchronized List<DbBeans.SimpleDbBean> getGroups(String setId) {
        List<DbBeans.SimpleDbBean> groups = new ArrayList<>();
        // Ordering by _id ascending returns the groups in the order they were added.
        Cursor cursor = setId == null ? queryRows(null, null, "_id asc")
                : queryRows("set_id = ?", new String[]{setId}, "_id asc");
        // The null check covers queryRows giving no cursor: the loop is skipped and an empty list
        // is returned.
        while (cursor != null && cursor.moveToNext()) {
            DbBeans.SimpleDbBean group = new DbBeans.SimpleDbBean();
            group.id = getString(cursor, "set_id");
            group.name = getString(cursor, "set_name");
            groups.add(group);
        }
        closeCursor(cursor);
        closeDatabase();
        return groups;
    }
}
