/*
 * Drives the side menu's help entry and the service chat through Robolectric, with StubBackend
 * answering the app's HTTP and IM requests. Each test starts the main screen through TestHost,
 * clicks through the screens and checks the next started intent, the latest toast and the requests
 * that the stub recorded. The IM connection, the device's ShareSDK sign-in and the chat databases
 * are shared by every test in the process, so the teardown resets them after each test.
 */
package com.didi.live.ui.activity;

import android.content.ContentValues;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.didi.live.R;
import com.didi.live.TestHost;
import com.didi.live.api.ApiConfig;
import com.didi.live.dao.ChatDbHelper;
import com.didi.live.socket.YzMessage;
import com.didi.live.stubs.server.StubBackend;
import com.didi.live.ui.view.YZTitleBar;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The in-app web page as the side menu opens it (help: no share button, a labelled right item to
 * the feedback screen; a _lockWx link binds WeChat), and the service chat with uid 1000.
 */
@RunWith(RobolectricTestRunner.class)
public class WebPageTest {

    /**
     * Waits for the IM connection before resetting, then signs the device's WeChat user out and
     * closes the chat databases, so the next test starts with no WeChat sign-in and no open
     * database.
     */
    @After
    public void tearDown() throws InterruptedException {
        TestHost.awaitImOnline();
        ShareSDK.signOutOnDevice();
        ChatDbHelper.closeAll();
    }

    /**
     * The cast to TextView holds for the help and service chat screens used below, whose right
     * item is a text label.
     */
    private static TextView rightItem(View screen) {
        return (TextView) ((YZTitleBar) screen.findViewById(R.id.yzTitleBar)).getRightView();
    }

    /**
     * Starts the main screen, taps the help row and opens the activity that tap started.
     */
    private static WebViewActivity_ openHelp() throws Exception {
        MainActivity main = TestHost.startMain();
        main.findViewById(R.id.ll_help).performClick();
        return TestHost.open(TestHost.nextStartedActivity());
    }

    @Test
    public void theHelpPageShowsNoShareButtonAndItsLabelledRightItemOpensTheFeedbackScreen() throws Exception {
        WebViewActivity_ help = openHelp();
        // The shadow records the last URL loaded into the WebView, so this checks the page the
        // help entry loads.
        assertEquals("http://help.app.example/help.html", shadowOf((WebView) help.findViewById(R.id.webView)).getLastLoadedUrl());
        // assertNotEquals passes for either GONE or INVISIBLE.
        assertNotEquals(View.VISIBLE, help.findViewById(R.id.yziv_webpage_share).getVisibility());
        TextView right = rightItem(help.getWindow().getDecorView());
        assertEquals("我的客服", right.getText().toString());
        right.performClick();
        // nextStartedActivity consumes the intent the click started, so a later call sees only
        // newer starts.
        assertEquals(FeedbackChatActivity_.class.getName(), TestHost.nextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aLockWxLinkOnThePageBindsTheWechatUserOfTheDevice() throws Exception {
        WebViewActivity_ help = openHelp();
        WebView webView = (WebView) help.findViewById(R.id.webView);
        WebViewClient client = shadowOf(webView).getWebViewClient();
        String link = "http://help.app.example/bind_lockWx";

        // 设备上没有登录微信：授权失败，不绑定
        assertTrue(client.shouldOverrideUrlLoading(webView, link));
        // A failed authorisation shows a toast and sends nothing, which the zero recorded bind
        // requests confirm.
        assertEquals("授权失败", TestHost.nextToast());
        assertEquals(0, StubBackend.http().requestsTo(ApiConfig.URL_BIND_THIRD_ACCOUNT).size());

        // With a WeChat user signed in on the device, the same link now sends the bind request,
        // and the stub answers code 1.
        ShareSDK.signInOnDevice(Wechat.NAME, "wx-31", "微信三一", "http://img/wx31.jpg", "m");
        StubBackend.http().respond(ApiConfig.URL_BIND_THIRD_ACCOUNT, "{\"code\":1,\"msg\":\"\"}");
        assertTrue(client.shouldOverrideUrlLoading(webView, link));
        assertEquals("绑定成功", TestHost.nextToast());
        // get(0) is the first bind request, since the failed attempt sent none.
        Map<String, String> sent = StubBackend.http().requestsTo(ApiConfig.URL_BIND_THIRD_ACCOUNT).get(0).fields;
        // Joins five fields into one string so a single assertion checks them all: 10001 is the
        // signed-in user and 2 is the opentype this WeChat bind sends.
        assertEquals("10001 wx-31 2 微信三一 http://img/wx31.jpg", sent.get("uid") + " " + sent.get("openid") + " "
                + sent.get("opentype") + " " + sent.get("nickname") + " " + sent.get("face"));
        // 其他链接照常在网页里打开
        assertEquals(false, client.shouldOverrideUrlLoading(webView, "http://help.app.example/faq.html"));
        // 房间链接：房间号在最后两个下划线之间
        assertTrue(client.shouldOverrideUrlLoading(webView, "http://help.app.example/a_b/x_10002_room"));
        // For x_10002_room the text between the last two underscores is 10002, which the room
        // screen receives as the int extra roomId.
        Intent room = TestHost.nextStartedActivity();
        assertEquals(ViewerLiveActivity_.class.getName(), room.getComponent().getClassName());
        assertEquals(10002, room.getIntExtra("roomId", 0));
    }

    @Test
    public void theServiceChatWithUid1000SendsToTheServiceAndItsHelpLeadsToTheFeedbackRecords() throws Exception {
        MainActivity main = TestHost.startMain();
        TestHost.awaitImOnline();
        // A zero timeout makes the loop stop at the first empty poll; without draining, a login
        // packet could be taken in the search for cid 2001 below.
        while (StubBackend.im().takeReceived(0, TimeUnit.MILLISECONDS) != null) {
            // 丢掉登录时的包
        }
        // 本用户存着的两条客服记录：自己发的一条文字、客服回的一条
        String[] rows = {"钻石没有到账", "已为您补发"};
        // i = 0 stores receive_or_send 1 at time 1000 and i = 1 stores 0 at time 2000, giving the
        // user's text first and the service's reply second.
        for (int i = 0; i < rows.length; i++) {
            ContentValues values = new ContentValues();
            values.put("feedback_content", rows[i]);
            values.put("feedback_msg_type", 0);
            values.put("feedback_receive_or_send", 1 - i);
            values.put("feedback_time", 1000L * (i + 1));
            // Written straight into the table before the feedback screen opens, so that screen has
            // these two rows to read.
            ChatDbHelper.getDatabase().insert("feedback_chat_recorder_table", null, values);
        }

        main.findViewById(R.id.ll_my_service).performClick();
        Intent intent = TestHost.nextStartedActivity();
        assertEquals("1000", intent.getStringExtra("uid"));
        SingleChatActivity chat = TestHost.open(intent);
        assertEquals("我的客服", ((TextView) ((YZTitleBar) chat.findViewById(R.id.yzTitleBar)).getTitleView()).getText().toString());

        // 空白不发，文字发给 1000
        EditText input = (EditText) chat.findViewById(R.id.et_input);
        // Only whitespace: the click must send nothing; otherwise the first cid 2001 packet taken
        // below would not carry the later text.
        input.setText("   ");
        chat.findViewById(R.id.btn_send).performClick();
        input.setText("你好，客服");
        chat.findViewById(R.id.btn_send).performClick();
        YzMessage sent = null;
        // Up to 200 rounds, each waiting 50 ms for a packet and running the looper 20 ms, about 14
        // s in all; packets with other cids are skipped.
        for (int i = 0; i < 200 && sent == null; i++) {
            YzMessage m = StubBackend.im().takeReceived(50, TimeUnit.MILLISECONDS);
            if (m != null && m.getCid() == 2001) {
                sent = m;
            }
            TestHost.runLooper(20);
        }
        assertNotNull(sent);
        JSONObject json = new JSONObject(sent.getJson());
        assertEquals("1000 你好，客服", json.getString("touid") + " " + json.getString("content"));

        // The chat's right item opens the help page, whose right item in turn opens the feedback
        // records.
        rightItem(chat.getWindow().getDecorView()).performClick();
        WebViewActivity_ help = TestHost.open(TestHost.nextStartedActivity());
        rightItem(help.getWindow().getDecorView()).performClick();
        FeedbackChatActivity_ feedback = TestHost.open(TestHost.nextStartedActivity());
        ListView list = (ListView) feedback.findViewById(R.id.lv_feedback_chat);
        assertEquals(2, list.getAdapter().getCount());
        for (int i = 0; i < rows.length; i++) {
            View row = list.getAdapter().getView(i, null, list);
            assertEquals(rows[i], ((TextView) row.findViewById(R.id.content)).getText().toString());
            // Row 0, the user's own text, has view type 0 and row 1, the service's reply, has type
            // 1.
            assertEquals(i, list.getAdapter().getItemViewType(i));
        }
    }
}
