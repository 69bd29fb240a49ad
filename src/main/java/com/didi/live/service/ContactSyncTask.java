/*
 * Matches the phone numbers of locally loaded contacts against the server and copies the server's
 * user data onto the cached contact entities. run reads the raw contacts and the cached entities
 * from ContactsHolder, joins every number into one comma-separated string and submits it. The
 * reply arrives in syncCallback, which calls matchContacts and then finishSync. finishSync sorts
 * the entities by name and stores them back in ContactsHolder with the matched flag. It also sets
 * the holder's syncing flag when an entity's phone is absent from the contacts saved by
 * YzContactDao, and posts SYNC_CONTACTS_OK on EventBus. The fields are shared between run and the
 * callback.
 */
package com.didi.live.service;

import android.content.Context;
import android.text.TextUtils;

import com.didi.live.api.ApiCallback;
import com.didi.live.api.ApiRequests;
import com.didi.live.base.CodeHolder;
import com.didi.live.dao.YzContactDao;
import com.didi.live.entity.EventType;
import com.didi.live.entity.yzcontacts.ContactEntity;
import com.didi.live.entity.yzcontacts.SyncContactResponseBean;
import com.didi.live.entity.yzcontacts.YzContact;
import com.didi.live.helper.ContactsHolder;
import com.didi.live.util.Logger;
import com.didi.live.util.PinyinUtils;

import de.greenrobot.event.EventBus;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 联系人通讯录匹配Task
 *
 */
public class ContactSyncTask implements Runnable {

    private List<YzContact> yzContactList;
    private List<ContactEntity> cachedContacts;
    /**
     * True only after the server reports success; finishSync passes it to
     * ContactsHolder.setLoaded, so a failed request marks the contacts as not loaded.
     */
    private boolean matched;
    /**
     * Set at the start of run and reset only in the callback paths, each time after finishSync has
     * returned.
     */
    private boolean syncing;

    /**
     * The context argument is not kept.
     */
    public ContactSyncTask(Context context) {
    }

    @Override
    public void run() {
        Logger.debug("开始同步联系人");
        syncing = true;
        matched = false;

        yzContactList = ContactsHolder.getInstance().getYzContacts();
        // With no raw contacts there is nothing to send, so finishSync runs at once. On a first
        // run cachedContacts is still null here, so only the event is posted.
        if (yzContactList == null || yzContactList.isEmpty()) {
            finishSync();
            return;
        }

        // Read before the request so that matchContacts can update these entities in place when
        // the reply arrives.
        cachedContacts = ContactsHolder.getInstance().getFriendEntities();
        submitMatchRequest(buildPhoneList(yzContactList));
    }

    /**
     * 生成联系人数据为以逗号分隔的电话号码列表字符串
     */
    protected String buildPhoneList(List<YzContact> localContacts) {
        // A separator goes only between items, e.g. numbers 111, 222 and 333 give "111,222,333". A
        // null phoneNumber is appended as the text "null".
        StringBuffer buffer = new StringBuffer();
        int size = localContacts.size();
        //遍历获取本地通讯录联系人的电话号码
        for (int i = 0; i < size; i++) {
            buffer.append(localContacts.get(i).phoneNumber);
            if (i != size - 1) {
                buffer.append(",");
            }
        }
        Logger.debug(buffer.toString());
        return buffer.toString();
    }

    /**
     * 发送电话号码列表到服务器, 查询可匹配的用户信息
     */
    private void submitMatchRequest(String phoneList) {
        Logger.debug("========向服务器提交联系人匹配数据。。。======");

        // The reply and any failure are handled in syncCallback, not here.
        ApiRequests.queryContactByNumber(phoneList, syncCallback);
    }

    /**
     * 匹配服务器返回的联系人
     */
    private void matchContacts(List<ContactEntity> contactEntities) {
        Logger.debug("开始匹配联系人");

        if (contactEntities == null || contactEntities.isEmpty()) {
            return;
        }

        // The nested loops below compare every pair, so this sort changes only which server entry
        // is found first for a number.
        Collections.sort(contactEntities, phoneComparator);


        // For each cached entity the server list is scanned from its end, so removing index j does
        // not shift the indices still to be visited. A matched server entry is removed so it
        // cannot update a second cached entity with the same phone. A null phone on a cached
        // entity throws NullPointerException.
        int contactSize = cachedContacts.size();
        ContactEntity serverContact;
        ContactEntity localContact;

        //循环本地通讯录
        for (int i = 0; i < contactSize; i++) {
            //倒序循环联系人
            for (int j = contactEntities.size() - 1; j >= 0; j--) {
                //匹配两端获取的联系人电话号是否一致
                if (cachedContacts.get(i).getPhone().equals(contactEntities.get(j).getPhone())) {
                    serverContact = contactEntities.get(j);
                    localContact = cachedContacts.get(i);
                    Logger.debug("匹配一个：targetId-->>" + serverContact.getUid()
                            + ", state-->>" + serverContact.getState());

                    // An empty uid is only logged; the fields are still copied, so the entity ends
                    // up with an empty uid.
                    if (TextUtils.isEmpty(serverContact.getUid())) {
                        Logger.debug("tmpSrc空指针 phone number-->>" + serverContact.getPhone());
                    }

                    // Updates the entity inside cachedContacts itself; finishSync later stores
                    // this same list in ContactsHolder.
                    localContact.setFace(serverContact.getFace());
                    localContact.setNickname(serverContact.getNickname());
                    localContact.setState(serverContact.getState());
                    localContact.setUid(serverContact.getUid());

                    contactEntities.remove(j);

                }
            }
        }
    }


    /**
     * Reached on success, on failure and on empty input, and it posts SYNC_CONTACTS_OK in every
     * case. When cachedContacts is null it posts the event and does nothing else.
     */
    private void finishSync() {
        if (cachedContacts != null) {
            // Entities whose first letter is "#" sort after all others, and pinyin strings order
            // each group.
            Collections.sort(cachedContacts, nameComparator);
            ContactsHolder contactsHolder = ContactsHolder.getInstance();
            contactsHolder.setLoaded(matched);
            contactsHolder.setContactEntities(cachedContacts);

            boolean needSync = false;
            YzContactDao contactDao = YzContactDao.getInstance();
            // needSync becomes true as soon as one cached contact's phone is absent from the
            // contacts saved by YzContactDao.
            List<YzContact> yzContactList = contactDao.getAllContacts();

            /**
             * 判断是否有联系人不在已保存的联系人列表中
             */
            for(ContactEntity entity : cachedContacts){
                // The flag stays true only when no saved contact has this phone. The first such
                // entity sets needSync and ends the scan, so an empty saved list makes needSync
                // true for any non-empty cachedContacts.
                boolean isHasThatContact = true;
                for(int i=0; i<yzContactList.size(); i++){
                    //列表中有此联系人
                    if (yzContactList.get(i).phoneNumber.equals(entity.getPhone())) {
                        isHasThatContact = false;
                        break;
                    }
                }
                if (isHasThatContact) {
                    needSync = true;
                    break;
                }
            }
            // For example, cached phones 111 and 222 with only 111 saved give needSync true. An
            // empty cachedContacts gives false.
            ContactsHolder.getInstance().setSyncing(needSync);

            //发送事件通知界面更新
            Logger.debug("发送EventBus事件通知AddFriendActivity界面更新");
            EventBus.getDefault().post(new CodeHolder(EventType.SYNC_CONTACTS_OK));
        } else {
            EventBus.getDefault().post(new CodeHolder(EventType.SYNC_CONTACTS_OK));
        }
    }


    /**
     * 请求服务器回调，匹配联系人
     */
    private ApiCallback<SyncContactResponseBean> syncCallback = new ApiCallback<SyncContactResponseBean>() {

        @Override
        public void onSuccess(SyncContactResponseBean response) {
            handleSyncResponse(response);
        }

        @Override
        public void onFailure(Exception e) {
            // A failed request still sorts and stores the unchanged entities; only the loaded flag
            // differs.
            matched = false;
            finishSync();
            syncing = false;
        }

        public void handleSyncResponse(SyncContactResponseBean response) {
            // A reply that reports failure takes the same path as onFailure.
            if (response.httpRequestSuccess()) {
                Logger.debug("服务器返回联系人数据成功");
                List<ContactEntity> contactEntities = response.getResult();

                // A null or empty result still counts as matched, with no entity changed.
                if (contactEntities != null && !contactEntities.isEmpty()) {
                    //匹配联系人
                    matchContacts(contactEntities);
                }

                Logger.debug("匹配完成");
                matched = true;
                finishSync();
                syncing = false;
            } else {
                //通讯录匹配失败
                matched = false;
                finishSync();
                syncing = false;
            }
        }
    };

    private Comparator<ContactEntity> nameComparator = new Comparator<ContactEntity>() {
        @Override
        public int compare(ContactEntity contactEntity, ContactEntity t1) {
            return compareByName(contactEntity, t1);
        }

        public int compareByName(ContactEntity s, ContactEntity t) {
            String firstSStr = PinyinUtils.toPinyin(s.getName());
            String firstTStr = PinyinUtils.toPinyin(t.getName());

            // An entity whose first letter is "#" compares as greater than one without it, e.g.
            // "#" against "A" returns 1. The substring calls keep the whole strings, so two "#"
            // entities compare their full pinyin strings.
            if (s.getFirstLetter().equals("#")) {
                if (t.getFirstLetter().equals("#")) {
                    firstSStr = firstSStr.substring(0, firstSStr.length());
                    firstTStr = firstTStr.substring(0, firstTStr.length());
                    return firstSStr.compareTo(firstTStr);
                } else {
                    return 1;
                }
            } else if (t.getFirstLetter().equals("#")) {
                if (s.getFirstLetter().equals("#")) {
                    firstSStr = firstSStr.substring(0, firstSStr.length());
                    firstTStr = firstTStr.substring(0, firstTStr.length());

                    return firstSStr.compareTo(firstTStr);
                } else {
                    return -1;
                }
            } else {
                return firstSStr.compareTo(firstTStr);
            }
        }
    };


    protected Comparator<ContactEntity> phoneComparator = new Comparator<ContactEntity>() {
        @Override
        public int compare(ContactEntity contactEntity, ContactEntity t1) {
            return compareByPhone(contactEntity, t1);
        }

        public int compareByPhone(ContactEntity s, ContactEntity t) {
            // Plain lexical order of the phone strings; a null phone throws NullPointerException.
            return s.getPhone().compareTo(t.getPhone());
        }
    };
}
