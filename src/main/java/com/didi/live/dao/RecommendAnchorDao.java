/*
 * Saves recommended-anchor pushes into yz_reconmmend_anchor_table through one instance built under
 * a class lock. saveMessage parses the JSON only for its msgid and stores it with the raw JSON and
 * the receive time.
 */
package com.didi.live.dao;

import android.content.ContentValues;

import com.didi.live.base.BaseDao;
import com.didi.live.util.JsonUtils;
import com.didi.live.entity.im.msgpush.YzReconmmendAnchorMsg;

public class RecommendAnchorDao extends BaseDao<YzReconmmendAnchorMsg.PushInfoEntity> {
    @Override
    protected String getTableName() {
        return "yz_reconmmend_anchor_table";
    }
    private static RecommendAnchorDao instance;

    public static RecommendAnchorDao getInstance() {
        synchronized (RecommendAnchorDao.class) {
            if (instance == null) {
                instance = new RecommendAnchorDao();
            }
        }
        return instance;
    }
    private RecommendAnchorDao() {
    }

    public boolean saveMessage(String content, long msgTime) {
        YzReconmmendAnchorMsg msg = JsonUtils.fromJson(YzReconmmendAnchorMsg.class, content);
        ContentValues values = new ContentValues();
        putLongValue(values, "yz_msg_time", Long.valueOf(msgTime));
        putStringValue(values, "yz_msg_json", content);
        putStringValue(values, "yz_msg_id", msg.getMsgid());
        // No duplicate lookup and no table check happen here, so the table must already exist from
        // createTables. The UNIQUE yz_msg_id column keeps a repeated non-null msgid from adding a
        // second row.
        long id = insertRow(values);
        closeDatabase();
        return id > 0;
    }
}
