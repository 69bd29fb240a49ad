/*
 * Reads all device contacts through ContactReader and wraps each one in a ContactEntity carrying
 * its display name, phone and first letter. It sorts the entities by phone and stores both the raw
 * list and the entity list in ContactsHolder. Completion is announced to the optional LoadCallback
 * and then as a GET_LOCAL_CONTACTS_OK EventBus event. isLoading reports true from the start of run
 * until the lists are stored.
 */
package com.didi.live.service;

import android.content.Context;

import com.didi.live.base.CodeHolder;
import com.didi.live.entity.EventType;
import com.didi.live.entity.yzcontacts.ContactEntity;
import com.didi.live.entity.yzcontacts.YzContact;
import com.didi.live.helper.ContactsHolder;
import com.didi.live.util.ContactReader;
import com.didi.live.util.Logger;
import com.didi.live.util.PinyinUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 加载本地联系人
 */
public class LocalContactsLoader implements Runnable {

    protected boolean started = false;
    protected boolean loading;
    protected Context context;
    protected List<YzContact> yzContacts;
    protected ArrayList<ContactEntity> contactEntities;
    private LoadCallback listener;

    public LocalContactsLoader(Context context) {
        this.context = context;
    }

    /**
     * 执行本任务
     */
    @Override
    public void run() {
        // Set before loading starts so that isLoading returns true while the device contacts are
        // read.
        loading = true;
        started = false;
        loadContacts();
    }

    /**
     * 任务是否正在执行中...
     */
    public boolean isLoading() {
        return loading;
    }

    /**
     * 本地联系人加载
     */
    protected void loadContacts() {
        //从手机本地通讯录获取联系人信息
        Logger.debug("获取联系人");
        yzContacts = ContactReader.getAllContacts();
        //得到联系人信息存储到好友实体容器中
        contactEntities = new ArrayList<ContactEntity>();
        ContactEntity contactEntity = null;
        //生成联系人实体并设置姓名首字母
        for (YzContact yzContact : yzContacts) {
            // Only the display name and phone come from the device contact. The other constructor
            // arguments are fixed defaults, some of which ContactSyncTask later overwrites with
            // server data.
            contactEntity = new ContactEntity(null, yzContact.displayName, null, yzContact.phoneNumber, 0,
                    null, -1, 0, null);
            // ContactSyncTask's name comparator sorts entities whose first letter is "#" last.
            contactEntity.setFirstLetter(String.valueOf(PinyinUtils.getFirstLetter(yzContact.displayName)));
            contactEntities.add(contactEntity);
        }
        Logger.debug("获取联系人成功");
        // Phone order; a contact with a null phone throws NullPointerException here.
        Collections.sort(contactEntities, phoneComparator);

        //将获取的联系人信息保存到容器
        ContactsHolder.getInstance().setYzContacts(yzContacts);
        ContactsHolder.getInstance().setFriendEntities(contactEntities);

        // Cleared before the notifications below, so a listener that checks isLoading sees false.
        loading = false;

        if (listener != null) {
            listener.onLoaded();
        }

        // Posted whether or not a listener is set.
        EventBus.getDefault().post(new CodeHolder(EventType.GET_LOCAL_CONTACTS_OK));

        Logger.debug("排序完成");
    }

    public void setListener(LoadCallback listener) {
        this.listener = listener;
    }

    protected Comparator<ContactEntity> phoneComparator = new Comparator<ContactEntity>() {
        @Override
        public int compare(ContactEntity contactEntity, ContactEntity t1) {
            return compareByPhone(contactEntity, t1);
        }

        public int compareByPhone(ContactEntity s, ContactEntity t) {
            return s.getPhone().compareTo(t.getPhone());
        }
    };

    public interface LoadCallback {
        public void onLoaded();
    }
}
