/*
 * Process-wide holder for contact lists and the loaded and syncing flags, which other code fills
 * through setters. uploadContacts rewrites the local contact table from yzContacts and ends a sync
 * by clearing syncing.
 */
package com.didi.live.helper;

import com.didi.live.dao.YzContactDao;
import com.didi.live.entity.yzcontacts.ContactEntity;
import com.didi.live.entity.yzcontacts.YzContact;

import java.util.List;

public class ContactsHolder {

    private static ContactsHolder instance;

    private boolean loaded;
    private boolean syncing;
    private List<ContactEntity> contactEntities;
    private List<ContactEntity> friendEntities;
    /**
     * These are the rows that uploadContacts writes through the DAO.
     */
    private List<YzContact> yzContacts;

    public static ContactsHolder getInstance() {
        synchronized (ContactsHolder.class) {
            if (instance == null) {
                instance = new ContactsHolder();
            }
        }
        return instance;
    }

    private ContactsHolder() {
    }

    public void setLoaded(boolean loaded) {
        this.loaded = loaded;
    }

    public void setContactEntities(List<ContactEntity> contactEntities) {
        this.contactEntities = contactEntities;
    }

    public void setYzContacts(List<YzContact> yzContacts) {
        this.yzContacts = yzContacts;
    }

    public List<YzContact> getYzContacts() {
        return yzContacts;
    }

    public List<ContactEntity> getContactEntities() {
        return contactEntities;
    }

    public void setFriendEntities(List<ContactEntity> friendEntities) {
        this.friendEntities = friendEntities;
    }

    public List<ContactEntity> getFriendEntities() {
        return friendEntities;
    }

    public boolean isSyncing() {
        return syncing;
    }

    public void setSyncing(boolean syncing) {
        this.syncing = syncing;
    }

    /**
     * The table is always emptied first. Rows are reinserted only when friendEntities is
     * non-empty, so with no friends the table stays empty, and in that case yzContacts must be
     * non-null. syncing goes back to false whether or not anything was inserted.
     */
    public void uploadContacts() {
        YzContactDao.getInstance().deleteAll();

        if (friendEntities != null && !friendEntities.isEmpty()) {
            for (YzContact myContact : yzContacts) {
                YzContactDao.getInstance().insert(myContact);
            }
        }

        syncing = false;
    }
}
