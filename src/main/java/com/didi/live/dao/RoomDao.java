/*
 * Reads and deletes rooms in room_table through a lazily created singleton. queryRooms returns one
 * bean per matching row in _id order, filtered on room_id when an id is given; deleteRoom removes
 * the rows with that room_id. Both close the database before returning and are synchronized on the
 * one instance.
 */
package com.didi.live.dao;

import android.database.Cursor;

import com.didi.live.base.BaseDao;

import java.util.ArrayList;
import java.util.List;

/**
 * room_table: the rooms (bars) shown in the message list.
 */
public class RoomDao extends BaseDao<DbBeans.ContactDbBean> {
    @Override
    protected String getTableName() {
        return "room_table";
    }

    private static RoomDao instance;

    public static synchronized RoomDao getInstance() {
        if (instance == null) {
            instance = new RoomDao();
        }
        return instance;
    }

    private RoomDao() {
    }

    /**
     * The room with this id, or all rooms for a null id. Fields are filled as RoomManager reads
     * them (see DbBeans.ContactDbBean).
     */
    public synchronized List<DbBeans.ContactDbBean> queryRooms(String roomId) {
        List<DbBeans.ContactDbBean> rooms = new ArrayList<>();
        Cursor cursor = roomId == null ? queryRows(null, null, "_id asc")
                : queryRows("room_id = ?", new String[]{roomId}, "_id asc");
        // When no cursor comes back, the loop is skipped and the list is returned empty.
        while (cursor != null && cursor.moveToNext()) {
            DbBeans.ContactDbBean room = new DbBeans.ContactDbBean();
            room.name = getString(cursor, "room_id");
            room.uid = getString(cursor, "room_name");
            room.description = getString(cursor, "room_faceimg");
            room.memberCount = getInt(cursor, "room_hot");
            room.level = getInt(cursor, "room_type");
            room.face = getString(cursor, "room_content");
            rooms.add(room);
        }
        closeCursor(cursor);
        closeDatabase();
        return rooms;
    }

    public synchronized void deleteRoom(String roomId) {
        // Every row carrying this room_id is removed, not just the first.
        deleteRows("room_id = ?", new String[]{roomId});
        closeDatabase();
    }
}
