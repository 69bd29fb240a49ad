/*
 * Turns friend-related push payloads into local state. Each static handler parses its JSON string
 * with JsonUtils, builds Friend and FriendApplication records where needed, persists them through
 * the DAOs and updates the message-centre list in RecentChatManager. Friend requests and
 * acceptances need a local group for the sender's setId and take the group name from the first
 * match, while contact-based additions skip that lookup.
 */
package com.didi.live.helper;

import com.didi.live.dao.DbBeans;
import com.didi.live.dao.FriendApplicationDao;
import com.didi.live.dao.GroupDao;
import com.didi.live.dao.MessageStore;
import com.didi.live.entity.PushGiftNewsBean;
import com.didi.live.entity.eventbus.SingleMsgEvent;
import com.didi.live.entity.im.chat.SingleMessageBuildHelper;
import com.didi.live.entity.im.chat.core.chat.SingleTextMessage;
import com.didi.live.entity.im.friendnotice.ContactAddFriendNotice;
import com.didi.live.entity.im.friendnotice.NoticeUpgradeSet;
import com.didi.live.entity.im.msgpush.AddFriendOrAcceptRequestBean;
import com.didi.live.entity.im.msgpush.ReceiveSingleTextMsg;
import com.didi.live.entity.yzcontacts.Friend;
import com.didi.live.entity.yzcontacts.FriendApplication;
import com.didi.live.util.FriendDataManager;
import com.didi.live.util.JsonUtils;
import com.didi.live.util.ListUtils;
import com.didi.live.util.Logger;
import com.didi.live.util.RecentChatManager;

import java.util.List;

import de.greenrobot.event.EventBus;

public class FriendNoticeHandler {

    public static void handleFriendRequest(String jsonStr, long receiveTime) {
        AddFriendOrAcceptRequestBean bean = JsonUtils.fromJson(
            AddFriendOrAcceptRequestBean.class, jsonStr
        );
        // When no group matches, the request is only logged: nothing is saved and the message
        // centre is not updated.
        List<DbBeans.SimpleDbBean> groups = GroupDao.getInstance().getGroups(bean.userinfo.setId);
        if (ListUtils.isEmptyList(groups)) {
            Logger.error("没有找到好友分组:" + bean.userinfo.setId);
        } else {
            String setName = groups.get(0).name;
            Friend friend = new Friend.Builder()
                .setFaceImg(bean.userinfo.face)
                .setSex(bean.userinfo.sex)
                .setNickName(bean.userinfo.nickname)
                .setSetId(bean.userinfo.setId)
                .setSetName(setName)
                .setUid(bean.userinfo.uid)
                .setAge(bean.userinfo.age)
                .setConstellation(bean.userinfo.constellation)
                .setLevel(bean.userinfo.level)
                .setLev(bean.userinfo.lev)
                .build();
            FriendApplication application = new FriendApplication.Builder()
                .setTime(receiveTime)
                .setReason(bean.content)
                .setFriend(friend)
                .build();
            // The application is persisted first, then the same object is added to the message
            // centre.
            FriendApplicationDao.getInstance().saveOrUpdate(application);

            // 更新消息中心数据
            RecentChatManager.getInstance().addFriendApplication(application);
        }
    }


    /**
     * Only forwards the parsed gift news and its receive time to the message centre; nothing is
     * written to a DAO here.
     */
    public static void handlePushGift(String jsonStr, long receiveTime) {
        PushGiftNewsBean bean = JsonUtils.fromJson(
            PushGiftNewsBean.class, jsonStr
        );

        RecentChatManager.getInstance().addGiftNews(bean, receiveTime);
    }


    public static void handleFriendAccepted(String jsonStr, long receiveTime) {
        AddFriendOrAcceptRequestBean acceptRequest = JsonUtils.fromJson(
            AddFriendOrAcceptRequestBean.class, jsonStr
        );
        // Without a local group for setId the acceptance is logged and dropped, nothing saved.
        List<DbBeans.SimpleDbBean> groups = GroupDao.getInstance().getGroups(acceptRequest.userinfo.setId);
        if (ListUtils.isEmptyList(groups)) {
            Logger.error("没有找到好友分组:" + acceptRequest.userinfo.setId);
            return;
        }

        Friend friend = new Friend.Builder()
            .setSetId(acceptRequest.userinfo.setId)
            .setFaceImg(acceptRequest.userinfo.face)
            .setUid(acceptRequest.userinfo.uid)
            .setNickName(acceptRequest.userinfo.nickname)
            .setSex(acceptRequest.userinfo.sex)
            .setAge(acceptRequest.userinfo.age)
            .setConstellation(acceptRequest.userinfo.constellation)
            .setSetName(groups.get(0).name)
            .build();

        // Unlike a request, this record is stored with accessState 1 and type 0, and the friend is
        // also added to FriendDataManager.
        FriendApplication application = new FriendApplication.Builder()
            .setTime(receiveTime)
            .setReason(acceptRequest.content)
            .setFriend(friend)
            .setAccessState(1)
            .setType(0)
            .build();
        FriendApplicationDao.getInstance().saveOrUpdate(application);
        FriendDataManager.getInstance().addFriend(friend);
    }

    public static void handleFriendLevelUp(String jsonStr, long receiveTime) {
        NoticeUpgradeSet upgrade = JsonUtils.fromJson(
            NoticeUpgradeSet.class, jsonStr
        );

        // A text packet is built from the upgrade so that the single-chat builder can produce the
        // message. The message gets the current time, while the chat-list entry uses receiveTime.
        ReceiveSingleTextMsg packet = new ReceiveSingleTextMsg();
        packet.userinfo.uid = upgrade.uid;
        packet.msgid = upgrade.getMsgid();
        packet.content = upgrade.content;
        SingleTextMessage singleTextMessage = SingleMessageBuildHelper.buildFriendRelashipLevelUpMessage(
            packet, System.currentTimeMillis()
        );

        // The message is stored under the friend's uid before the event goes out, so
        // SingleMsgEvent subscribers receive a message that is already saved.
        MessageStore.getInstance().saveMessage(upgrade.uid, singleTextMessage);

        RecentChatManager.getInstance().addSystemChat(
            0, upgrade.uid, upgrade.content, false, receiveTime, null
        );

        EventBus.getDefault().post(new SingleMsgEvent(singleTextMessage));
    }

    public static void handleContactAddFriend(String jsonStr, long receiveTime) {
        ContactAddFriendNotice notice = JsonUtils.fromJson(
            ContactAddFriendNotice.class, jsonStr
        );

        // No group lookup happens here, so the set name is left unset. The nickname comes from the
        // notice itself, not from its user block.
        Friend friend = new Friend.Builder()
            .setFaceImg(notice.user.face)
            .setNickName(notice.nickname)
            .setSetId(notice.user.setid)
            .setSex(notice.user.sex)
            .setUid(notice.user.uid)
            .setRemarkName(notice.user.markname)
            .setAge(notice.user.age)
            .setConstellation(notice.user.constellation)
            .build();

        // Stored as unread (readState 0), together with the way the contact applied.
        FriendApplication application = new FriendApplication.Builder()
            .setFriend(friend)
            .setType(0)
            .setApplyWay(notice.user.from)
            .setReason(notice.user.reason)
            .setTime(receiveTime)
            .setReadState(0)
            .build();

        // 加好友被添加信息
        FriendApplicationDao.getInstance().saveOrUpdate(application);
        FriendDataManager.getInstance().addFriend(friend);
        // 消息中心添加好友被添加消息
        RecentChatManager.getInstance().addSystemChat(0, notice.user.uid, notice.content, false, receiveTime, null);
    }

    /**
     * Only asks RecentChatManager to add the friends-of-friends hint.
     */
    public static void clearNotifications() {
        RecentChatManager.getInstance().addFriendsOfFriendsHint();
    }
}
