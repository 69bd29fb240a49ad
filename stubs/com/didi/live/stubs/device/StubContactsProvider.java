// Stand-in for the device's Contacts provider (ContactsContract, authority com.android.contacts),
// which the JVM has none of: an in-memory phone book. insert() adds one phone row (its
// DISPLAY_NAME and NUMBER values), query() gives the rows with the columns asked for (columns it
// does not keep come back null), delete() empties it. A run registers it for the authority, as
// the device has it registered.
package com.didi.live.stubs.device;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;

import java.util.ArrayList;
import java.util.List;

public class StubContactsProvider extends ContentProvider {

    private final List<ContentValues> phones = new ArrayList<>();

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public synchronized Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
                                     String sortOrder) {
        // The URI, selection, its arguments and sort order are ignored: every stored row comes
        // back, in insert order.
        String[] columns = projection != null ? projection : new String[]{
                ContactsContract.CommonDataKinds.Phone._ID,
                ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                ContactsContract.CommonDataKinds.Phone.NUMBER};
        MatrixCursor cursor = new MatrixCursor(columns);
        for (ContentValues phone : phones) {
            Object[] row = new Object[columns.length];
            for (int i = 0; i < columns.length; i++) {
                row[i] = phone.get(columns[i]);
            }
            cursor.addRow(row);
        }
        return cursor;
    }

    @Override
    public synchronized Uri insert(Uri uri, ContentValues values) {
        ContentValues phone = new ContentValues();
        phone.put(ContactsContract.CommonDataKinds.Phone._ID, phones.size() + 1);
        phone.put(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                values.getAsString(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
        phone.put(ContactsContract.CommonDataKinds.Phone.NUMBER,
                values.getAsString(ContactsContract.CommonDataKinds.Phone.NUMBER));
        phones.add(phone);
        return ContentUris.withAppendedId(uri, phones.size());
    }

    @Override
    public synchronized int delete(Uri uri, String selection, String[] selectionArgs) {
        // The selection is ignored: every row is deleted, and the next insert's _ID starts at 1
        // again.
        int count = phones.size();
        phones.clear();
        return count;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // Changes no row, unlike the device's provider.
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        return ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE;
    }
}
