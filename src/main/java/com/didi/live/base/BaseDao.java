/*
 * Base class for SQLite table access. Subclasses name their table through getTableName, and every
 * helper runs against the connection returned by ChatDbHelper.getDatabase. The query helpers
 * return a Cursor that the caller closes with closeCursor, or null when no database is available.
 * The insert, update and delete helpers return 0 in that case. The put helpers fill ContentValues
 * but skip null keys and values, and the cursor getters read columns by name.
 */
package com.didi.live.base;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.didi.live.dao.ChatDbHelper;

public abstract class BaseDao<T> {
    protected abstract String getTableName();

    protected SQLiteDatabase getDatabase() {
        return ChatDbHelper.getDatabase();
    }

    /**
     * Delegates to ChatDbHelper.afterTableCreate; BaseListDao calls it after a full-table read.
     */
    protected void closeDatabase() {
        ChatDbHelper.afterTableCreate();
    }

    protected String getString(Cursor cursor, String columnName) {
        // The column must be in the cursor's result, because its index is passed straight to the
        // getter.
        int i = cursor.getColumnIndex(columnName);
        String value = cursor.getString(i);
        return value;
    }

    protected int getInt(Cursor cursor, String columnName) {
        int i = cursor.getColumnIndex(columnName);
        int value = cursor.getInt(i);
        return value;
    }

    protected long getLong(Cursor cursor, String columnName) {
        int i = cursor.getColumnIndex(columnName);
        long value = cursor.getLong(i);
        return value;
    }

    protected void closeCursor(Cursor cursor) {
        if (cursor != null) {
            cursor.close();
        }
    }

    protected Cursor queryBeforeTime(int limit, long beforeTime, String timeColumnName) {
        // Limit 20, beforeTime 1000 and column time give "select * from <table> where time<1000
        // order by time desc limit 20", which is the newest 20 rows older than that time.
        StringBuilder sql = new StringBuilder();
        sql.append("select * from ")
                .append(getTableName())
                .append(" where ").append(timeColumnName).append("<").append(beforeTime)
                .append(" order by ").append(timeColumnName)
                .append(" desc limit ").append(limit);
        Cursor cursor = null;
        if (getDatabase() != null) {
            cursor = getDatabase().rawQuery(sql.toString(), null);
        }
        return cursor;
    }

    /**
     * A null timeColumnName drops the order by clause and leaves row order to SQLite.
     */
    protected Cursor queryPage(int pageNo, int pageSize, String timeColumnName) {
        StringBuilder sql = new StringBuilder();
        // LIMIT takes pageSize and OFFSET is pageNo * pageSize: pageNo 2 with
        // pageSize 20 gives limit 20 offset 40.
        sql.append("select * from ")
                .append(getTableName())
                .append(timeColumnName == null ? "" : " order by " + timeColumnName + " desc")
                .append(" limit ").append(pageSize)
                .append(" offset ").append(pageNo * pageSize);
        Cursor cursor = null;
        if (getDatabase() != null) {
            cursor = getDatabase().rawQuery(sql.toString(), null);
        }
        return cursor;
    }

    protected void putStringValue(ContentValues values, String columnKey, String value) {
        // A null value leaves the column out of the values, so an update keeps its stored value
        // and an insert uses the column default.
        if (columnKey != null && value != null) {
            values.put(columnKey, value);
        }
    }

    protected void putLongValue(ContentValues values, String columnKey, Long value) {
        if (columnKey != null && value != null) {
            values.put(columnKey, value);
        }
    }

    protected void putIntValue(ContentValues values, String columnKey, Integer value) {
        if (columnKey != null && value != null) {
            values.put(columnKey, value);
        }
    }

    protected ContentValues newContentValues() {
        ContentValues values = new ContentValues();
        return values;
    }

    protected long insertRow(ContentValues values) {
        if (getDatabase() == null) {
            // Returns 0 when there is no database; SQLiteDatabase.insert itself returns -1 on
            // failure, so callers see different values for the two cases.
            return 0;
        }
        long id = getDatabase().insert(getTableName(), null, values);
        return id;
    }

    protected int updateRows(ContentValues values, String where, String[] args) {
        if (getDatabase() == null) {
            return 0;
        }
        int count = getDatabase().update(getTableName(), values, where, args);
        return count;
    }

    protected int deleteRows(String where, String[] args) {
        if (getDatabase() == null) {
            return 0;
        }
        int count = getDatabase().delete(getTableName(), where, args);
        return count;
    }

    protected Cursor queryRows(String selection, String[] selectionArgs, String sortOrder) {
        Cursor cursor = null;
        if (getDatabase() != null) {
            // Null columns select every column, with no grouping or having clause.
            cursor = getDatabase().query(getTableName(), null, selection, selectionArgs, null, null, sortOrder);
        }
        return cursor;
    }
}
