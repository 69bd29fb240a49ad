/*
 * Adds a full-table read to BaseDao: each row, ordered by the given column, is turned into an
 * object by the subclass's mapCursor.
 */
package com.didi.live.base;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseListDao<T> extends BaseDao<T> {

    @Override
    protected abstract String getTableName();

    protected abstract T mapCursor(Cursor cursor);

    protected List<T> queryList(String orderByColumn) {
        List<T> list = new ArrayList<T>();
        // Calls getDatabase directly, so a database must be available; a null orderByColumn leaves
        // the order to SQLite.
        Cursor cursor = getDatabase().query(getTableName(), null, null, null, null, null, orderByColumn);
        while (cursor.moveToNext()) {
            T chat = mapCursor(cursor);
            list.add(chat);
        }
        closeCursor(cursor);
        // The cursor is closed before closeDatabase is called.
        closeDatabase();
        return list;
    }
}
