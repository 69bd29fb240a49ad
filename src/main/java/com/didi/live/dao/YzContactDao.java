/*
 * Holds uploaded address-book contacts in phone_contact through a lazily created singleton. insert
 * adds one name and number, deleteAll empties the table, and getAllContacts reads every row back
 * in _id order. Each call closes the database when done and is synchronized on the one instance.
 */
package com.didi.live.dao;

import android.content.ContentValues;
import android.database.Cursor;

import com.didi.live.base.BaseDao;
import com.didi.live.entity.yzcontacts.YzContact;

import java.util.ArrayList;
import java.util.List;

/**
 * phone_contact: the address-book contacts last uploaded.
 */
public class YzContactDao extends BaseDao<YzContact> {
    @Override
    protected String getTableName() {
        return "phone_contact";
    }

    private static YzContactDao instance;

    public static synchronized YzContactDao getInstance() {
        if (instance == null) {
            instance = new YzContactDao();
        }
        return instance;
    }

    private YzContactDao() {
    }

    public synchronized void insert(YzContact contact) {
        // contact must be non-null; its displayName and phoneNumber go into their own columns.
        ContentValues values = newContentValues();
        putStringValue(values, "yz_column_phone_name", contact.displayName);
        putStringValue(values, "yz_column_phone", contact.phoneNumber);
        insertRow(values);
        closeDatabase();
    }

    public synchronized void deleteAll() {
        // With no where clause and no args, every row is deleted.
        deleteRows(null, null);
        closeDatabase();
    }

    public synchronized List<YzContact> getAllContacts() {
        List<YzContact> contacts = new ArrayList<>();
        // Ordering by _id ascending returns contacts in the order they were inserted.
        Cursor cursor = queryRows(null, null, "_id asc");
        while (cursor != null && cursor.moveToNext()) {
            YzContact contact = new YzContact();
            contact.displayName = getString(cursor, "yz_column_phone_name");
            contact.phoneNumber = getString(cursor, "yz_column_phone");
            contacts.add(contact);
        }
        closeCursor(cursor);
        closeDatabase();
        return contacts;
    }
}
