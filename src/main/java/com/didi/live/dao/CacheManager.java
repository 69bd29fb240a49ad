package com.didi.live.dao;

import android.content.ContentValues;
import android.database.Cursor;

import com.didi.live.base.BaseDao;

/**
 * The http_cache table: the last reply of a cached request, stored under its key (the digest of
 * url + params, see NetClient).
 */
public class CacheManager extends BaseDao<DbBeans.KeyTimeBean> {
    @Override
    protected String getTableName() {
        return "http_cache";
    }

    private static CacheManager instance;

    public static synchronized CacheManager getInstance() {
        if (instance == null) {
            instance = new CacheManager();
        }
        return instance;
    }

    private CacheManager() {
    }

    /**
     * One row per key: an existing row is overwritten, otherwise a row is added.
     */
    public synchronized void save(String key, String json, long time) {
        ContentValues values = newContentValues();
        putStringValue(values, "http_url_key", key);
        putStringValue(values, "http_json_data", json);
        putLongValue(values, "http_time", time);
        // Updates first and inserts only when no row matched, so each key keeps a single row.
        if (updateRows(values, "http_url_key = ?", new String[]{key}) <= 0) {
            insertRow(values);
        }
        closeDatabase();
    }

    /**
     * The cached reply text is returned in key; null when nothing is stored under this key.
     */
    public synchronized DbBeans.KeyTimeBean get(String key) {
        DbBeans.KeyTimeBean bean = null;
        // Newest first, so if a key ever holds several rows, the latest one is returned.
        Cursor cursor = queryRows("http_url_key = ?", new String[]{key}, "http_time desc");
        if (cursor != null && cursor.moveToFirst()) {
            bean = new DbBeans.KeyTimeBean();
            // key receives the JSON text, not the lookup key.
            bean.key = getString(cursor, "http_json_data");
            bean.time = getLong(cursor, "http_time");
        }
        closeCursor(cursor);
        closeDatabase();
        return bean;
    }
}
