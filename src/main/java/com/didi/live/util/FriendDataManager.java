/*
 * Keeps a process-wide singleton holding the friend list and a grouped view of it, in step with
 * SQLite tables for profiles, groups, group membership and the blacklist. Each mutating method
 * writes the database first, then updates the in-memory Friend objects. It ends with refreshSets,
 * which regroups the friends from set_table and set_friends_table and posts the update event.
 * getFriendsFromDb reads the tables without changing memory; the list in memory changes only
 * through setFriends or the mutating methods.
 */
package com.didi.live.util;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.didi.live.dao.ChatDbHelper;
import com.didi.live.dao.DbBeans;
import com.didi.live.dao.DefriendTableDao;
import com.didi.live.dao.FriendGroupMemberDao;
import com.didi.live.dao.FriendTableDao;
import com.didi.live.dao.GroupDao;
import com.didi.live.entity.eventbus.ViewControlEventBus;
import com.didi.live.entity.yzcontacts.Friend;
import com.didi.live.entity.yzcontacts.SetFriend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import de.greenrobot.event.EventBus;

/**
 * 好友缓存：friends_table 里的用户资料（带所在分组）和按分组整理的好友列表，
 * 数据库（好友、分组、分组成员、黑名单几张表）与内存同时更新，变化后发 ViewControlEventBus(2) 刷新联系人界面
 */
public class FriendDataManager {

    /**
     * Created lazily by getInstance. Nothing resets it, so it lives as long as the process.
     */
    private static FriendDataManager instance;

    /**
     * getFriends hands out this reference as it is, so callers see, and can change, the same list
     * that findFriend scans.
     */
    private List<Friend> friends = new ArrayList<Friend>();
    /**
     * refreshSets replaces this list wholesale after every change, so a caller holding an old
     * reference keeps a stale grouping.
     */
    private List<SetFriend> setFriends = new ArrayList<SetFriend>();

    public static synchronized FriendDataManager getInstance() {
        if (instance == null) {
            instance = new FriendDataManager();
        }
        return instance;
    }

    public synchronized List<Friend> getFriends() {
        return friends;
    }

    public synchronized void setFriends(List<Friend> friends) {
        // Null becomes an empty list, so later loops need no null checks. A non-null list is kept
        // by reference, not copied.
        this.friends = friends == null ? new ArrayList<Friend>() : friends;
    }

    public synchronized List<SetFriend> getSetFriends() {
        return setFriends;
    }

    public synchronized void setSetFriends(List<SetFriend> setFriends) {
        this.setFriends = setFriends == null ? new ArrayList<SetFriend>() : setFriends;
    }

    /**
     * friends_table 的全部用户，带所在分组的 id 和名字（不在分组里的为 null）
     */
    public List<Friend> getFriendsFromDb() {
        Map<String, Friend> result = new LinkedHashMap<String, Friend>();
        Cursor cursor = ChatDbHelper.getDatabase().rawQuery(
                "select f.uid, f.friend_nickname, f.friend_remark_name, f.friend_face, f.friend_sex, f.friend_age,"
                        + " f.friend_constellation, f.friend_level, f.friend_lev, m.set_id, s.set_name"
                        + " from friends_table f left join set_friends_table m on f.uid = m.uid"
                        + " left join set_table s on m.set_id = s.set_id order by f._id", null);
        try {
            while (cursor.moveToNext()) {
                String uid = cursor.getString(0);
                // 一个用户在多个分组时只取第一个
                if (uid == null || result.containsKey(uid)) {
                    continue;
                }
                Friend friend = new Friend.Builder()
                        .setUid(uid)
                        .setNickName(cursor.getString(1))
                        .setRemarkName(cursor.getString(2))
                        .setFaceImg(cursor.getString(3))
                        .setSex(cursor.getInt(4))
                        .setAge(cursor.getInt(5))
                        .setConstellation(cursor.getString(6))
                        .setLevel(cursor.getInt(7))
                        .setLev(cursor.getInt(8))
                        .setSetId(cursor.getString(9))
                        .setSetName(cursor.getString(10))
                        .build();
                result.put(uid, friend);
            }
        } finally {
            cursor.close();
        }
        // The LinkedHashMap keeps the friends_table _id order in the result.
        return new ArrayList<Friend>(result.values());
    }

    /**
     * 按 set_table 的分组顺序，把内存里的好友按 set_friends_table 的成员关系分好组
     */
    public List<SetFriend> buildSetFriends() {
        Map<String, Friend> byUid = new LinkedHashMap<String, Friend>();
        // Only the snapshot of friends is taken under the lock; the database reads that follow run
        // without it.
        synchronized (this) {
            for (Friend friend : friends) {
                byUid.put(friend.uid, friend);
            }
        }
        List<SetFriend> result = new ArrayList<SetFriend>();
        Map<String, SetFriend> bySetId = new LinkedHashMap<String, SetFriend>();
        // Every group becomes a SetFriend even with no members, so empty groups still appear, in
        // set_table order.
        for (DbBeans.SimpleDbBean group : GroupDao.getInstance().getGroups(null)) {
            SetFriend setFriend = new SetFriend();
            setFriend.setBean = new SetFriend.SetBean();
            setFriend.setBean.setId = group.id;
            setFriend.setBean.setName = group.name;
            setFriend.friends = new ArrayList<Friend>();
            result.add(setFriend);
            bySetId.put(group.id, setFriend);
        }
        Cursor cursor = ChatDbHelper.getDatabase().rawQuery(
                "select set_id, uid from set_friends_table order by _id", null);
        try {
            while (cursor.moveToNext()) {
                SetFriend setFriend = bySetId.get(cursor.getString(0));
                Friend friend = byUid.get(cursor.getString(1));
                // Membership rows that point to an unknown group, or to a uid not in memory, are
                // skipped. Repeated rows add the same friend object only once.
                if (setFriend != null && friend != null && !setFriend.friends.contains(friend)) {
                    setFriend.friends.add(friend);
                }
            }
        } finally {
            cursor.close();
        }
        return result;
    }

    /**
     * 在内存的好友列表里按 uid 查找，没有时返回 null
     */
    public synchronized Friend findFriend(String uid) {
        if (uid == null) {
            return null;
        }
        for (Friend friend : friends) {
            if (uid.equals(friend.uid)) {
                return friend;
            }
        }
        return null;
    }

    /**
     * Checks only the in-memory list, not the database.
     */
    public boolean containsFriend(String uid) {
        return findFriend(uid) != null;
    }

    /**
     * uid 是否在黑名单（defriend_table）里
     */
    public boolean hasFriend(String uid) {
        if (uid == null) {
            return false;
        }
        // Queries the database on each call, and limit 1 stops at the first matching blacklist
        // row.
        Cursor cursor = ChatDbHelper.getDatabase().rawQuery(
                "select 1 from defriend_table where defriend_uid = ? limit 1", new String[]{uid});
        try {
            return cursor.moveToFirst();
        } finally {
            cursor.close();
        }
    }

    /**
     * 保存好友资料，放进 friend.setId 指定的分组（为空时不进分组），同一 uid 的旧资料被替换
     */
    public void addFriend(Friend friend) {
        FriendTableDao.getInstance().saveOrUpdate(friend.lev, friend.uid, friend.remarkName, friend.age,
                friend.nickName, friend.constellation, friend.faceImg, friend.sex, friend.level);
        // A blank setId leaves existing membership rows alone, so a user already in a group stays
        // there in the database.
        if (StringUtils.isNotBlank(friend.setId)) {
            setMembership(friend.uid, friend.setId);
        }
        synchronized (this) {
            // findFriend takes the same monitor again, which Java allows. Removing the old object
            // keeps each uid in the list once.
            Friend old = findFriend(friend.uid);
            if (old != null) {
                friends.remove(old);
            }
            friends.add(friend);
        }
        refreshSets();
    }

    /**
     * 把好友移到另一个分组
     */
    public void changeFriendSet(Friend friend, String setId) {
        // Membership is rewritten before the fields change. getSetName reads the groups table, so
        // an unknown setId gives a null name.
        setMembership(friend.uid, setId);
        friend.setId = setId;
        friend.setName = getSetName(setId);
        refreshSets();
    }

    /**
     * 解除拉黑后，用户回到服务器给出的分组
     */
    public void moveFriendToSet(String uid, String setId) {
        // With this row removed first, hasFriend reports false for this uid from now on.
        ChatDbHelper.getDatabase().delete("defriend_table", "defriend_uid = ?", new String[]{uid});
        setMembership(uid, setId);
        // A uid that is not in memory still gets its membership row, but the grouped view, built
        // from memory, leaves it out.
        Friend friend = findFriend(uid);
        if (friend != null) {
            friend.setId = setId;
            friend.setName = getSetName(setId);
        }
        refreshSets();
    }

    /**
     * 拉黑：保存用户资料，加入黑名单并移出所有分组。lev 可以为 null（按 0 保存）
     */
    public void addToBlackList(Integer lev, String uid, String nickName, String face, int sex, int age,
                               String constellation, int level) {
        // Unboxing a null Integer would throw, so null is mapped to 0 explicitly.
        int levValue = lev == null ? 0 : lev;
        FriendTableDao.getInstance().saveOrUpdate(levValue, uid, null, age, nickName, constellation, face, sex, level);
        // Checking first stops a repeated blacklisting from adding a second row for the same uid.
        if (!hasFriend(uid)) {
            DefriendTableDao.getInstance().addDefriend(uid);
        }
        // Deleting every membership row removes the user from all groups in the next refreshSets.
        ChatDbHelper.getDatabase().delete("set_friends_table", "uid = ?", new String[]{uid});
        synchronized (this) {
            Friend friend = findFriend(uid);
            if (friend == null) {
                // A blacklisted user not yet in memory is added as a bare Friend, so the in-memory
                // list can hold blacklisted users too.
                friend = new Friend.Builder().setUid(uid).build();
                friends.add(friend);
            }
            friend.lev = levValue;
            friend.nickName = nickName;
            friend.faceImg = face;
            friend.sex = sex;
            friend.age = age;
            friend.constellation = constellation;
            friend.level = level;
            friend.setId = null;
            friend.setName = null;
        }
        refreshSets();
    }

    /**
     * 黑名单里的用户（资料取自 friends_table，没有资料的只有 uid）
     */
    public List<DbBeans.FriendDbBean> getGroupedFriendInfos() {
        List<DbBeans.FriendDbBean> result = new ArrayList<DbBeans.FriendDbBean>();
        Cursor cursor = ChatDbHelper.getDatabase().rawQuery(
                "select d.defriend_uid, f.friend_nickname, f.friend_face, f.friend_sex, f.friend_level, f.friend_lev"
                        + " from defriend_table d left join friends_table f on d.defriend_uid = f.uid"
                        + " group by d.defriend_uid order by min(d._id)", null);
        try {
            while (cursor.moveToNext()) {
                DbBeans.FriendDbBean bean = new DbBeans.FriendDbBean();
                bean.uid = cursor.getString(0);
                bean.nickName = cursor.getString(1);
                bean.face = cursor.getString(2);
                bean.sex = cursor.getInt(3);
                bean.level = cursor.getInt(4);
                bean.lev = cursor.getInt(5);
                result.add(bean);
            }
        } finally {
            cursor.close();
        }
        return result;
    }

    /**
     * 用户只属于 setId 这一个分组
     */
    private void setMembership(String uid, String setId) {
        SQLiteDatabase db = ChatDbHelper.getDatabase();
        // Deleting before inserting is what keeps a user in a single group. Reversing the order
        // would delete the new row as well.
        db.delete("set_friends_table", "uid = ?", new String[]{uid});
        FriendGroupMemberDao.getInstance().addMember(uid, setId);
    }

    private String getSetName(String setId) {
        for (DbBeans.SimpleDbBean group : GroupDao.getInstance().getGroups(null)) {
            // group.id is checked for null, so a null setId is accepted; no matching group returns
            // null.
            if (group.id != null && group.id.equals(setId)) {
                return group.name;
            }
        }
        return null;
    }

    private void refreshSets() {
        // setSetFriends replaces the list before the post, so subscribers that read getSetFriends
        // see the new grouping.
        setSetFriends(buildSetFriends());
        EventBus.getDefault().post(new ViewControlEventBus(ViewControlEventBus.UPDATE_FRIENDS));
    }
}
