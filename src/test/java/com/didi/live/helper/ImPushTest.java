/*
 * Runs the signed-in main screen against the stub IM server and checks both directions of the
 * session. push hands a packet to the app through the stub and runs the looper so the app's
 * handlers finish, while next waits for a packet the app sends back. The first test follows one
 * session from authentication through an ack and a -5 reply to the kick; the second pushes several
 * cids and then reads the message store, the recent-chat list and the anchor table straight from
 * the database.
 */
package com.didi.live.helper;

import android.content.Intent;
import android.database.Cursor;
import android.widget.TextView;

import com.didi.live.R;
import com.didi.live.TestHost;
import com.didi.live.dao.ChatDbHelper;
import com.didi.live.dao.MessageStore;
import com.didi.live.entity.im.chat.core.base.BaseMessage;
import com.didi.live.entity.im.chat.core.chat.SingleExpressionMessage;
import com.didi.live.entity.im.chat.core.chat.SingleInviteToRoomMessage;
import com.didi.live.entity.yzcontacts.RecentChat;
import com.didi.live.socket.YzMessage;
import com.didi.live.stubs.server.StubBackend;
import com.didi.live.stubs.server.StubImServer;
import com.didi.live.ui.activity.LaunchActivity_;
import com.didi.live.ui.activity.ServiceDialogActivity;
import com.didi.live.ui.activity.ServiceDialogActivity_;
import com.didi.live.util.RecentChatManager;
import com.didi.live.util.UserSession;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The IM session of the signed-in app and the pushes it takes: authentication at the start,
 * acknowledgements, the kick that ends the session, and each push stored where its cid routes it.
 */
@RunWith(RobolectricTestRunner.class)
public class ImPushTest {

    /**
     * The stub IM server of the current test, taken from StubBackend once the main screen has
     * started.
     */
    private StubImServer im;

    @After
    public void tearDown() {
        ChatDbHelper.closeAll();
    }

    /**
     * Every push is addressed to and sent as uid 10001, the signed-in user; extend1 is passed
     * through for cids that carry a second code.
     */
    private void push(int cid, int extend1, JSONObject json) throws Exception {
        assertTrue(im.push(10001, new YzMessage.Builder().setCid(cid).setExtend1(extend1).setUid(10001)
                .setJson(json.toString()).build()));
        // 800 ms of looper time lets the app store the push and send any reply before the next
        // step.
        TestHost.runLooper(800);
    }

    /** The next packet with this cid that the app sends to the server, or null. */
    private YzMessage next(int cid) throws Exception {
        // Polls the server's received queue in 20 ms steps for up to 10 s, running the looper
        // between polls; packets with another cid or uid are taken off the queue and dropped.
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; ) {
            YzMessage m = im.takeReceived(20, TimeUnit.MILLISECONDS);
            if (m != null && m.getCid() == cid && m.getUid() == 10001) {
                return m;
            }
            TestHost.runLooper(20);
        }
        return null;
    }

    /**
     * The fields shared by the chat pushes: the msgid, the target 10001 and the sender's userinfo
     * carrying its uid.
     */
    private static JSONObject from(String uid, String msgid) throws Exception {
        return new JSONObject().put("msgid", msgid).put("touid", "10001")
                .put("userinfo", new JSONObject().put("uid", uid).put("nickname", "小雪"));
    }

    @Test
    public void theStartAuthenticatesMessagesAreAcknowledgedAndAKickEndsTheSession() throws Exception {
        // Draining leftovers before the start means next(1000) returns this start's auth packet,
        // not one from an earlier run.
        if (StubBackend.im() != null) {
            while (StubBackend.im().takeReceived(0, TimeUnit.MILLISECONDS) != null) {
                // 之前的运行收到的包
            }
        }
        TestHost.startMain();
        im = StubBackend.im();
        YzMessage auth = next(1000);
        assertNotNull(auth);
        // The auth packet carries the token the stub backend issued at sign-in.
        assertEquals("stub-token-10001", new JSONObject(auth.getJson()).getString("token"));
        TestHost.runLooper(300);

        // 带 msgid 的推送回执 1003
        push(2031, 0, new JSONObject().put("msgid", "k-1")
                .put("pushInfo", new JSONObject().put("title", "公告").put("type", 1)));
        YzMessage ack = next(1003);
        assertNotNull(ack);
        // The ack carries the msgid of the push it answers.
        assertEquals("k-1", new JSONObject(ack.getJson()).getString("msgid"));

        // 鉴权回复 -5（已登录）也算成功：连接留着，不弹框
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // 启动时打开过的页面
        }
        // The activities started at launch were drained just before, so the null check afterwards
        // shows that the -5 reply opened none.
        push(1000, 0, new JSONObject().put("code", -5).put("msg", "already signed in"));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertTrue(im.isOnline(10001));

        // 被踢（1001）：断开，弹出提示，确定后退出登录回到启动页
        push(1001, 0, new JSONObject().put("code", 1).put("msg", "kicked out"));
        Intent intent = TestHost.nextStartedActivity();
        assertEquals(ServiceDialogActivity_.class.getName(), intent.getComponent().getClassName());
        // Waits up to 100 steps of 50 ms for the app to drop the connection after the kick.
        for (int i = 0; i < 100 && im.isOnline(10001); i++) {
            TestHost.runLooper(50);
        }
        assertFalse(im.isOnline(10001));
        ServiceDialogActivity dialog = TestHost.open(intent);
        assertTrue(((TextView) dialog.findViewById(R.id.tv_dialog_message)).getText().toString().contains("其他设备登录"));
        // Confirming the dialog signs the user out and returns to the launcher, which the next two
        // assertions check.
        dialog.findViewById(R.id.tv_dialog_confirm).performClick();
        assertEquals(LaunchActivity_.class.getName(), TestHost.nextStartedActivity().getComponent().getClassName());
        assertFalse(UserSession.isLoggedIn());
    }

    @Test
    public void eachPushIsStoredWhereItsCidRoutesIt() throws Exception {
        TestHost.startMainOnline();
        im = StubBackend.im();
        // 2005 + 2003：表情进和 10002 的聊天记录；同一 msgid 再来一次只存一次
        push(2005, 2003, from("10002", "r-1").put("objkey", "chat/ep-1").put("content", "表情"));
        // The repeat reuses msgid r-1, so only one expression message is expected in the store.
        push(2005, 2003, from("10002", "r-1").put("objkey", "chat/ep-1").put("content", "表情"));
        // 2012 在单聊这边是邀请进房间
        push(2012, 0, from("10002", "r-2").put("content", "来我房间玩")
                .put("room", new JSONObject().put("roomId", 20001).put("roomName", "阿明的房间")));
        // 2035 推荐主播进推荐主播表和它的会话
        push(2035, 0, new JSONObject().put("msgid", "r-3").put("pushInfo",
                new JSONObject().put("title", "为你推荐主播").put("content", "小雪正在直播").put("img", "img/10002.jpg")));
        // 没有分支的 cid 哪里都不去
        push(2099, 0, from("10002", "r-4").put("content", "未知"));

        // Four pushes name 10002, but only the expression and the invite are stored: the duplicate
        // and the 2099 push add nothing, and the 2035 push goes to its own table.
        List<BaseMessage> stored = MessageStore.getInstance().loadMessages("10002", 0, 10);
        assertEquals(2, stored.size());
        assertEquals("chat/ep-1", ((SingleExpressionMessage) stored.get(0)).getEmojiKey());
        assertEquals(20001, ((SingleInviteToRoomMessage) stored.get(1)).getBarId());
        RecentChat chat = RecentChatManager.getInstance().getChat(0, "10002");
        // The unread count matches the two stored messages, and the content is that of the latest
        // one, the invite.
        assertEquals(2, chat.unreadCount);
        assertEquals("来我房间玩", chat.content);

        RecentChat anchors = RecentChatManager.getInstance().getChat(22, null);
        assertEquals("为你推荐主播", anchors.title);
        assertEquals("小雪正在直播", anchors.content);
        // Reading the table directly checks that r-3 was written exactly once.
        Cursor cursor = ChatDbHelper.getDatabase().rawQuery(
                "select yz_msg_id from yz_reconmmend_anchor_table", null);
        try {
            assertTrue(cursor.moveToFirst());
            assertEquals("r-3", cursor.getString(0));
            assertEquals(1, cursor.getCount());
        } finally {
            cursor.close();
        }
    }
}
