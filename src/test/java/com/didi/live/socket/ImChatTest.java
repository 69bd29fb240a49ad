/*
 * Runs the app's IM stack against the stub server, with a second client built from the app's own
 * socket classes. The test signs in first, so fetchImServer authenticates with the saved token;
 * then the friend connects as 10002, a text goes each way, a server push sets the balance and stop
 * ends the session. atServer and awaitOnline wait on the stub by polling while running the main
 * looper, so the app's posted work keeps running as the test waits. tearDown releases the friend's
 * connection and closes the databases.
 */
package com.didi.live.socket;

import com.didi.live.TestHost;
import com.didi.live.YzApplication;
import com.didi.live.dao.ChatDbHelper;
import com.didi.live.dao.MessageStore;
import com.didi.live.entity.im.chat.SingleMessageBuildHelper;
import com.didi.live.entity.im.chat.core.chat.SingleContentMessage;
import com.didi.live.entity.im.chat.core.chat.SingleTextMessage;
import com.didi.live.entity.netbean.SyncMeResp;
import com.didi.live.helper.ContextMessageSender;
import com.didi.live.helper.ImChatHelper;
import com.didi.live.helper.ImServerManager;
import com.didi.live.stubs.server.StubBackend;
import com.didi.live.stubs.server.StubImServer;
import com.didi.live.util.JsonUtils;
import com.didi.live.util.NetworkUtil;
import com.didi.live.util.UserSession;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * IM as the app joins it: the chat service connects and authenticates as the signed-in user, a
 * text goes both ways between the app (10001) and a second client (10002), the app's handler
 * stores the one it gets, and a recharge push sets the diamond balance.
 */
@RunWith(RobolectricTestRunner.class)
public class ImChatTest {

    /**
     * Each wait gives up after 10 s; in 50 ms steps that makes 200 rounds.
     */
    private static final long WAIT_MS = 10000;

    private StubImServer server;
    private MySocketClient friend;
    /**
     * Packets the friend's socket receives, added from its callback and polled by the test.
     */
    private final BlockingQueue<YzMessage> atFriend = new LinkedBlockingQueue<>();

    @After
    public void tearDown() {
        if (friend != null) {
            friend.releaseAllConnectResource();
        }
        ChatDbHelper.closeAll();
    }

    /** The next packet from uid with this cid (and msgid, when given) that reaches the server; others are skipped. */
    private YzMessage atServer(int cid, long uid, String msgid) throws Exception {
        long end = System.currentTimeMillis() + WAIT_MS;
        while (System.currentTimeMillis() < end) {
            // A zero timeout returns at once; when the queue is empty the looper runs for 50 ms
            // instead of blocking.
            YzMessage m = server.takeReceived(0, TimeUnit.MILLISECONDS);
            if (m == null) {
                TestHost.runLooper(50);
            } else if (m.getCid() == cid && m.getUid() == uid
                    && (msgid == null || msgid.equals(new JSONObject(m.getJson()).optString("msgid")))) {
                return m;
            }
        }
        return null;
    }

    /** Whether uid is (or, when online is false, is no longer) authenticated at the server within the wait. */
    private boolean awaitOnline(long uid, boolean online) throws Exception {
        for (int i = 0; i < WAIT_MS / 50 && server.isOnline(uid) != online; i++) {
            TestHost.runLooper(50);
        }
        // Returns the final state rather than throwing, so a timeout gives false to the caller's
        // assertTrue.
        return server.isOnline(uid) == online;
    }

    /** A second user, built from the app's own socket classes and authenticated as MyChatService does. */
    private void connectFriend(long uid) throws Exception {
        // Host and port come from the stub server, the same address the app is sent to.
        friend = new MySocketClient(server.getHost(), server.getPort());
        // Only received packets matter to the test; the other callbacks do nothing.
        assertTrue(friend.connect(new ConnectHandler.ConnectHandlerBuilder().socketStateCallback(
                new MessageHandler.SocketStateCallback() {
                    void onConnected() {
                    }

                    void onDisconnected() {
                    }

                    void onReceiveMessage(YzMessage message) {
                        atFriend.add(message);
                    }

                    void hasException(Throwable cause) {
                    }
                }).build()));
        // Authenticates with cid 1000 as the app does, with the device id, a token in the stub's
        // form and the app version.
        assertTrue(friend.send(new YzMessage.Builder().setCid(1000).setUid(uid)
                .setJson(new JsonUtils.JsonBuilder()
                        .putString("driverid", NetworkUtil.getDeviceId())
                        .putString("token", "stub-token-" + uid)
                        .putString("appversion", NetworkUtil.getAppVersion(YzApplication.context))
                        .getJson().toString())
                .build()));
        // Waits for the stub to take the auth packet and then to mark uid as online.
        assertNotNull(atServer(1000, uid, null));
        assertTrue(awaitOnline(uid, true));
    }

    @Test
    public void theAppJoinsImChatsBothWaysAndTakesAPush() throws Exception {
        StubBackend.start();
        server = StubBackend.im();
        // Emptying the queue first means the first cid 1000 packet found later is this test's
        // auth.
        while (server.takeReceived(0, TimeUnit.MILLISECONDS) != null) {
            // 丢掉之前的测试留下的包
        }
        TestHost.provideImService();
        SyncMeResp resp = new SyncMeResp();
        resp.user = new SyncMeResp.UserEntity();
        // Saving the login before fetchImServer gives the service the token that the auth check
        // expects.
        UserSession.saveLogin("10001", "stub-token-10001", resp, 1);

        // 连接并鉴权：getImIpAndPort → ImChatHelper.connect → MyChatService → cid 1000
        ImServerManager.getInstance().fetchImServer();
        YzMessage auth = atServer(1000, 10001, null);
        assertNotNull(auth);
        assertEquals("stub-token-10001", new JSONObject(auth.getJson()).getString("token"));
        assertTrue(awaitOnline(10001, true));

        // 10001 → 10002：应用的发送者发出，对方以 cid 2005 收到
        connectFriend(10002);
        SingleTextMessage text = SingleMessageBuildHelper.buildTextMessage("10002", "哈哈哈", "你好，10002");
        ContextMessageSender.getInstance(YzApplication.context).sendText(text);
        YzMessage got = null;
        // Polls the friend's queue in 50 ms steps until a cid 2005 packet containing this text's
        // msgid arrives; other packets are dropped.
        for (long end = System.currentTimeMillis() + WAIT_MS; got == null && System.currentTimeMillis() < end; ) {
            YzMessage m = atFriend.poll(50, TimeUnit.MILLISECONDS);
            if (m != null && m.getCid() == 2005 && m.getJson().contains(text.getMsgid())) {
                got = m;
            }
        }
        assertNotNull(got);
        // The delivered packet carries extend1 2001, and its JSON holds the text's content and the
        // sender's uid 10001.
        assertEquals(2001, got.getExtend1());
        JSONObject json = new JSONObject(got.getJson());
        assertEquals("你好，10002", json.getString("content"));
        assertEquals("10001", json.getJSONObject("userinfo").getString("uid"));

        // 10002 → 10001：应用的 SingleChatMessageHandler 存进会话 10002，并回执 1003
        String msgid = "10002-" + System.nanoTime();
        assertTrue(friend.send(new YzMessage.Builder().setCid(2001).setUid(10002).addKV("touid", "10001")
                .addKV("content", "你好，10001").addKV("msgid", msgid).build()));
        // The app's ack for this msgid shows its handler has run, so the store can be read right
        // after.
        assertNotNull(atServer(1003, 10001, msgid));
        SingleContentMessage stored = (SingleContentMessage) MessageStore.getInstance().findMessage(msgid, "10002");
        assertNotNull(stored);
        assertEquals("你好，10001", stored.getContent());
        assertEquals("10002", stored.getFrom_uid());

        // 服务器推送充值成功（cid 3000）：钻石余额换成推送的值
        assertTrue(server.push(10001, new YzMessage.Builder().setCid(3000).setUid(10001)
                .setJson("{\"cv\":{\"diamond\":520}}").build()));
        // Up to 200 steps of 50 ms until the balance becomes 520.
        for (int i = 0; i < WAIT_MS / 50 && UserSession.getDiamondCount() != 520; i++) {
            TestHost.runLooper(50);
        }
        assertEquals(520, UserSession.getDiamondCount());

        // 停止：应用自己关掉连接
        ImChatHelper.getInstance(YzApplication.context).stop();
        // After stop the stub must see 10001 go offline within the wait.
        assertTrue(awaitOnline(10001, false));
    }
}
