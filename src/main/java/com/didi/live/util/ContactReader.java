/*
 * Reads the device contacts through the content resolver and builds one entry per phone-number
 * row, with spaces and hyphens removed from the number.
 */
package com.didi.live.util;

import android.database.Cursor;
import android.provider.ContactsContract;

import com.didi.live.YzApplication;
import com.didi.live.entity.yzcontacts.YzContact;

import java.util.ArrayList;
import java.util.List;

/**
 * 读取手机通讯录
 */
public class ContactReader {

    /**
     * 每个电话号码一条（一个人有两个号码就有两条），号码去掉空格和横线；没有通讯录权限时返回空列表
     */
    public static List<YzContact> getAllContacts() {
        List<YzContact> contacts = new ArrayList<YzContact>();
        Cursor cursor = null;
        try {
            // The projection order fixes the column indexes used below: 0 is the display name and
            // 1 is the number.
            cursor = YzApplication.context.getContentResolver().query(
                    ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                    new String[]{ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                            ContactsContract.CommonDataKinds.Phone.NUMBER},
                    null, null, null);
            // The resolver can return null instead of a cursor, and an empty list is returned
            // then.
            if (cursor == null) {
                return contacts;
            }
            while (cursor.moveToNext()) {
                String number = cursor.getString(1);
                // Rows without a number are skipped, so the result can be shorter than the row
                // count.
                if (number == null) {
                    continue;
                }
                YzContact contact = new YzContact();
                contact.displayName = cursor.getString(0);
                // For example "12-34 5" becomes "12345".
                contact.phoneNumber = number.replaceAll("[\\s-]", "");
                contacts.add(contact);
            }
        } catch (SecurityException e) {
            Logger.warn("没有读取通讯录的权限");
        } finally {
            // This also runs when a SecurityException cuts the loop short, so an opened cursor is
            // closed on both paths.
            if (cursor != null) {
                cursor.close();
            }
        }
        return contacts;
    }
}
