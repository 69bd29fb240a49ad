package com.didi.live.dao;

import android.content.ContentValues;

import com.didi.live.base.BaseDao;

/**
 * friend_config_table: per-friend chat settings (background, draft, theme), one row per uid.
 */
public class FriendConfigDao extends BaseDao<String> {
    @Override
    protected String getTableName() {
        return "friend_config_table";
    }

    private static FriendConfigDao instance;

    public static synchronized FriendConfigDao getInstance() {
        if (instance == null) {
            instance = new FriendConfigDao();
        }
        return instance;
    }

    private FriendConfigDao() {
    }

    /**
     * The friend's row is updated when it exists, otherwise added; a null argument leaves that
     * setting as it is ("" clears a text).
     */
    public synchronized void saveConfig(String uid, String background, Integer backgroundColor, String draft,
                                        Long startTime, String theme) {
        ContentValues values = newContentValues();
        putStringValue(values, "uid", uid);
        putStringValue(values, "friend_config_background", background);
        putIntValue(values, "friend_config_background_color", backgroundColor);
        putStringValue(values, "friend_config_draft", draft);
        putLongValue(values, "friend_config_start_time", startTime);
        putStringValue(values, "friend_config_theme", theme);
        // If uid has no row, the settings passed as null are left out of the new row too, so they
        // take the table defaults.
        if (updateRows(values, "uid = ?", new String[]{uid}) <= 0) {
            insertRow(values);
        }
        closeDatabase();
    }
}
