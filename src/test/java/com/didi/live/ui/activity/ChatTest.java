/*
 * Robolectric tests that drive the real activities against StubBackend's HTTP and IM servers. Each
 * test calls start to bring MainActivity online, injects IM traffic with receive (chat text) or
 * push (official and system notices), and runs the main looper with TestHost.runLooper so the app
 * can process it. It then reads the screens through recursive view walks (texts, row, textView).
 * Replies are stubbed by URL before the action that triggers them, and recorded requests are
 * checked by URL and form field. sent() drains what the app sends to the IM server, and tearDown
 * closes the chat databases between tests.
 */
package com.didi.live.ui.activity;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.didi.live.R;
import com.didi.live.TestHost;
import com.didi.live.api.ApiConfig;
import com.didi.live.dao.ChatDbHelper;
import com.didi.live.dao.MessageStore;
import com.didi.live.entity.im.chat.core.chat.SingleBlackListNotifyMessage;
import com.didi.live.socket.YzMessage;
import com.didi.live.stubs.server.StubBackend;
import com.didi.live.stubs.server.StubHttpServer;
import com.didi.live.stubs.server.StubImServer;
import com.didi.live.ui.activity.account.MyIncomeActivity_;
import com.didi.live.ui.view.popup.GreetPopupWindow;
import com.didi.live.util.FriendDataManager;
import com.didi.live.util.RecentChatManager;
import com.handmark.pulltorefresh.library.PtrSwipeMenuListView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Chat and the message centre from the start: the messages tab's rows (unread counts, swipe
 * delete, the no-network hint), the chat they open (greeting popup for a non-friend, add-friend
 * in a former friend's chat, text both ways, the expression panel), the official and system lists
 * they open, and the status-bar notification of a chat that arrives in the background.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {

    /**
     * Reply for URL_SYNC_OTHER_USER: code 1 with isfriend 0 makes 10002 a non-friend, and age 22
     * is asserted later once she is blacklisted.
     */
    private static final String NOT_A_FRIEND = "{\"code\":1,\"msg\":\"\",\"user\":{\"uid\":10002,\"nickname\":\"小雪\",\"sex\":2,\"age\":22,\"isfriend\":0}}";

    /**
     * Set by start and dereferenced by receive, push and sent, so each test must call start first.
     */
    private StubImServer im;

    @After
    public void tearDown() {
        // Closes every chat database after each test; the second test also calls it mid-test,
        // before relaunching the app.
        ChatDbHelper.closeAll();
    }

    private MainActivity start() throws Exception {
        MainActivity main = TestHost.startMainOnline();
        im = StubBackend.im();
        return main;
    }

    /** A chat text pushed to the app (10001) as the IM server forwards it from uid. */
    private void receive(String uid, String msgid, String content) throws Exception {
        // Uses cid 2005 with extend1 2001, addressed to 10001. The userinfo always names the
        // sender 小雪, yet uid 1000 appears as 我的客服 in the list and in notifications. The assertion
        // fails the test if im.push returns false.
        assertTrue(im.push(10001, new YzMessage.Builder().setCid(2005).setExtend1(2001).setUid(10001)
                .setJson(new JSONObject().put("content", content).put("msgid", msgid).put("touid", "10001")
                        .put("userinfo", new JSONObject().put("uid", uid).put("nickname", "小雪").put("sex", 2))
                        .toString()).build()));
        // Gives the app 1.5 s of main-looper time to store and show the message before the caller
        // asserts.
        TestHost.runLooper(1500);
    }

    /** A push of cid with pushInfo {type, title, content, items [{name, cont}], ...more}. */
    private void push(int cid, String msgid, int type, String title, String content, String item, String... more)
            throws Exception {
        // Every push has the fixed time 今天 and one item named 说明 whose cont is item, and the tests
        // then look for that item text on the list screens.
        JSONObject info = new JSONObject().put("type", type).put("title", title).put("content", content)
                .put("time", "今天").put("items", new org.json.JSONArray().put(new JSONObject()
                        .put("name", "说明").put("cont", item).put("color", "ff6600")));
        for (int i = 0; i < more.length; i += 2) {
            info.put(more[i], more[i + 1]);
        }
        assertTrue(im.push(10001, new YzMessage.Builder().setCid(cid).setUid(10001)
                .setJson(new JSONObject().put("msgid", msgid).put("pushInfo", info).toString()).build()));
        TestHost.runLooper(1000);
    }

    /** The next chat text (cid 2001) that the app sends to the server, or null. */
    private JSONObject sent() throws Exception {
        // Polls for up to 5 s, waiting 50 ms on the received queue and then running the looper for
        // 20 ms so the app's send can progress. Messages of other cids are taken off the queue and
        // dropped, so a later call never sees them.
        for (long end = System.currentTimeMillis() + 5000; System.currentTimeMillis() < end; ) {
            YzMessage m = im.takeReceived(50, TimeUnit.MILLISECONDS);
            if (m != null && m.getCid() == 2001) {
                return new JSONObject(m.getJson());
            }
            TestHost.runLooper(20);
        }
        return null;
    }

    private static ListView chatList(MainActivity main) {
        // The pull-to-refresh wrapper holds the real ListView, and row lookups and touch events go
        // to that inner list.
        return ((PtrSwipeMenuListView) main.findViewById(R.id.list_view)).getRefreshableView();
    }

    /** Every text shown under view, in order. */
    private static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        // A view that is not VISIBLE hides its whole subtree, so a hidden hint or row contributes
        // nothing.
        if (view.getVisibility() != View.VISIBLE) {
            return out;
        }
        // Empty TextViews are skipped, and texts come out depth first in child order.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }

    /** The list row (child view) whose texts include text, or null. */
    private static View row(ListView list, String text) {
        // Only rows currently laid out as children are searched, so a row scrolled off screen is
        // not found, and the first matching row wins.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /** Taps the messages-tab row titled title and opens the screen it starts. */
    private static <T extends Activity> T openRow(MainActivity main, String title) throws Exception {
        ListView list = chatList(main);
        View row = row(list, title);
        // The click uses that row's adapter position and id, as a real tap would, and the started
        // intent is then launched with TestHost.open.
        int position = list.getPositionForView(row);
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
        Intent next = TestHost.nextStartedActivity();
        assertNotNull(next);
        return TestHost.open(next);
    }

    private static TextView textView(View root, String text) {
        // Matches the exact text and returns the first hit in depth-first order. Unlike texts, it
        // does not check visibility, so it can return a hidden view.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = textView(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void aFirstChatWithANonFriendShowsTheGreetingAndTextGoesBothWays() throws Exception {
        MainActivity main = start();
        // Stubbed before the message arrives, so the profile sync for 10002 returns NOT_A_FRIEND.
        StubBackend.http().respond(ApiConfig.URL_SYNC_OTHER_USER, NOT_A_FRIEND);
        receive("10002", "t-1", "你好呀");

        main.findViewById(R.id.tv_tab_zhaixin).performClick();
        TestHost.runLooper(500);
        // The row is titled with the nickname 小雪 from the message's userinfo.
        SingleChatActivity chat = openRow(main, "小雪");
        TestHost.runLooper(1000);

        // 同步到对方不是好友：第一次弹出招呼框，随机一条招呼语放进输入框
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup instanceof GreetPopupWindow && popup.isShowing());
        EditText input = (EditText) chat.findViewById(R.id.et_input);
        List<String> greets = Arrays.asList(chat.getResources().getStringArray(R.array.chat_greets));
        // The input is prefilled with one entry of R.array.chat_greets; which one is random, so
        // only membership is checked.
        assertTrue(greets.contains(input.getText().toString()));
        assertTrue(texts(chat.findViewById(R.id.lv_message_record)).contains("你好呀"));

        // 只有空白不发送
        input.setText("   ");
        // The blank input is sent first. Had it gone out, sent() would return it and the content
        // assertion below would fail, which is how this checks that blank text is skipped.
        chat.findViewById(R.id.btn_send).performClick();
        TestHost.runLooper(300);
        input.setText("今晚有空吗");
        chat.findViewById(R.id.btn_send).performClick();
        JSONObject text = sent();
        assertNotNull(text);
        assertEquals("今晚有空吗", text.getString("content"));
        assertEquals("10002", text.getString("touid"));
        // Sending dismisses the greeting popup and clears the input.
        assertFalse(popup.isShowing());
        assertEquals("", input.getText().toString());

        // 聊天页开着时收到的消息直接进列表
        receive("10002", "t-2", "有空呀");
        List<String> shown = texts(chat.findViewById(R.id.lv_message_record));
        assertTrue(shown.containsAll(Arrays.asList("你好呀", "今晚有空吗", "有空呀")));
        // The two received texts plus the one sent make three stored messages for 10002.
        assertEquals(3, MessageStore.getInstance().loadMessages("10002", 0, 10).size());

        // 拉黑：发出的是拉黑请求，她连同年龄记进黑名单，列表里出现拉黑提示
        StubBackend.http().respond(ApiConfig.URL_DEFRIEND, "{\"code\":1,\"msg\":\"\"}");
        textView(chat.findViewById(R.id.chat_black_operation), "拉黑").performClick();
        // waitFor polls until the defriend request has been recorded, because it is not there at
        // once after the click.
        assertTrue(TestHost.waitFor(() -> !StubBackend.http().requestsTo(ApiConfig.URL_DEFRIEND).isEmpty()));
        TestHost.runLooper(300);
        assertEquals("10002", StubBackend.http().requestsTo(ApiConfig.URL_DEFRIEND).get(0).fields.get("fid"));
        // After defriending, FriendDataManager holds 10002, with age 22 taken from the profile
        // sync.
        assertTrue(FriendDataManager.getInstance().hasFriend("10002"));
        assertEquals(22, FriendDataManager.getInstance().findFriend("10002").age);
        Adapter messages = ((ListView) chat.findViewById(R.id.lv_message_record)).getAdapter();
        // The last adapter item must be a SingleBlackListNotifyMessage; any other type fails the
        // cast.
        assertEquals("小雪已被拉黑，将不再接收TA的消息。如需聊天，请先取消拉黑",
                ((SingleBlackListNotifyMessage) messages.getItem(messages.getCount() - 1)).getContent());
    }

    @Test
    public void addFriendInTheChatOfAFormerFriendWhoseProfileDoesNotLoadSendsTheRequest() throws Exception {
        start();
        // Stores a chat from 10002 before the relaunch below.
        receive("10002", "a-1", "回头见");
        // 重启：服务器的好友列表里已没有小雪，她的资料也同步不到
        ChatDbHelper.closeAll();
        StubBackend.http().respond(ApiConfig.URL_GET_FRIEND_LIST, "{\"code\":1,\"msg\":\"\",\"friends\":[]}");
        // code -1 makes the profile sync fail, so the chat opens without her profile.
        StubBackend.http().respond(ApiConfig.URL_SYNC_OTHER_USER, "{\"code\":-1,\"msg\":\"\"}");
        StubBackend.http().respond(ApiConfig.URL_APPLY_FRIEND, "{\"code\":1,\"msg\":\"\"}");
        // Relaunches through LaunchActivity_ and opens the activity it starts as MainActivity.
        Robolectric.buildActivity(LaunchActivity_.class).setup();
        MainActivity main = TestHost.open(TestHost.nextStartedActivity());
        TestHost.runLooper(1000);
        main.findViewById(R.id.tv_tab_zhaixin).performClick();
        TestHost.runLooper(500);
        // The row is looked up by its last text, 回头见, rather than by the nickname.
        SingleChatActivity chat = openRow(main, "回头见");
        TestHost.runLooper(1000);

        // 点加好友：照样发出申请
        textView(chat.findViewById(R.id.chat_black_operation), "加好友").performClick();
        assertTrue(TestHost.waitFor(() -> !StubBackend.http().requestsTo(ApiConfig.URL_APPLY_FRIEND).isEmpty()));
        TestHost.runLooper(300);
        assertEquals("10002", StubBackend.http().requestsTo(ApiConfig.URL_APPLY_FRIEND).get(0).fields.get("fid"));
        // A code 1 reply to apply_friend shows this toast even though the profile never loaded.
        assertTrue(ShadowToast.showedToast("请求添加好友成功！"));
    }

    @Test
    public void theExpressionPanelListsTheCatalogAndATappedOneIsSentInTheText() throws Exception {
        MainActivity main = start();
        // 表情目录：两项有图，一项的图不在应用里（不列出）
        StubBackend.http().respond(ApiConfig.URL_EXPRESSION_HOT_DATA, "{\"code\":1,\"msg\":\"\",\"expressionMd5\":\"e-2\",\"data\":["
                + "{\"epid\":7,\"epname\":\"流泪\",\"reskey\":\"http://res.example/ep/liulei.gif\",\"md5\":\"a\"},"
                + "{\"epid\":8,\"epname\":\"没有图\",\"reskey\":\"http://res.example/ep/none.gif\",\"md5\":\"b\"},"
                + "{\"epid\":9,\"epname\":\"爱心\",\"reskey\":\"http://res.example/ep/aixin.gif\",\"md5\":\"c\"}]}");
        receive("10002", "e-1", "来点表情");
        main.findViewById(R.id.tv_tab_zhaixin).performClick();
        TestHost.runLooper(500);
        SingleChatActivity chat = openRow(main, "小雪");

        chat.findViewById(R.id.btn_expression).performClick();
        TestHost.runLooper(1500);
        assertEquals(View.VISIBLE, chat.findViewById(R.id.panel_root).getVisibility());
        GridView grid = (GridView) ((ViewGroup) chat.findViewById(R.id.panel_content)).getChildAt(0);
        // Only epid 7 (流泪) and 9 (爱心) are listed, at positions 0 and 1.
        assertEquals(2, grid.getCount());
        // Exactly one catalog request has been recorded by the time the panel is shown.
        assertEquals(1, StubBackend.http().requestsTo(ApiConfig.URL_EXPRESSION_HOT_DATA).size());
        GifImageView icon = (GifImageView) grid.getChildAt(0).findViewById(R.id.iv_icon);
        assertTrue(icon.getDrawable() instanceof GifDrawable);

        // Clicking position 1 and then 0 appends [爱心] and then [流泪], so the input follows click
        // order, not grid order.
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        EditText input = (EditText) chat.findViewById(R.id.et_input);
        assertEquals("[爱心][流泪]", input.getText().toString());
        chat.findViewById(R.id.btn_send).performClick();
        JSONObject text = sent();
        assertNotNull(text);
        assertEquals("[爱心][流泪]", text.getString("content"));

        // 收起面板：发出的文字里两个表情显示成图
        chat.findViewById(R.id.btn_expression).performClick();
        TestHost.runLooper(500);
        TextView bubble = textView(chat.findViewById(R.id.lv_message_record), "[爱心][流泪]");
        assertNotNull(bubble);
        // Each bracketed name in the sent bubble becomes one ImageSpan, giving 2.
        assertEquals(2, ((Spanned) bubble.getText()).getSpans(0, bubble.length(), ImageSpan.class).length);
    }

    @Test
    public void theMessagesTabListsChatsWithUnreadCountsDeletesBySwipeAndHintsAtNoNetwork() throws Exception {
        MainActivity main = start();
        receive("10002", "u-1", "第一条");
        receive("10002", "u-2", "第二条");
        // A chat from a second uid gives the list a second row.
        receive("1000", "u-3", "客服消息");

        // 没网时切到寨信：显示没网提示；有网时切回来：不显示
        ConnectivityManager cm = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the hint appears among the list's texts.
        shadowOf(cm).setActiveNetworkInfo(null);
        main.findViewById(R.id.tv_tab_zhaixin).performClick();
        TestHost.runLooper(500);
        String hint = "没网还敢来调戏窝?(T_T)哼!";
        assertTrue(texts(chatList(main)).contains(hint));
        // Switching to home and back makes the tab check the network again after it is restored.
        main.findViewById(R.id.tv_tab_home).performClick();
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        main.findViewById(R.id.tv_tab_zhaixin).performClick();
        TestHost.runLooper(500);
        ListView list = chatList(main);
        assertFalse(texts(list).contains(hint));

        // 每个会话一行，带未读数
        View xiaoxue = row(list, "小雪");
        // The 小雪 row shows the latest text 第二条 and the unread count 2, from u-1 and u-2.
        assertTrue(texts(xiaoxue).containsAll(Arrays.asList("第二条", "2")));
        assertTrue(texts(row(list, "我的客服")).containsAll(Arrays.asList("客服消息", "1")));

        // 左滑小雪那一行，点删除：行和聊天记录都没了
        deleteBySwipe(list, "小雪");
        assertNull(row(list, "小雪"));
        assertNotNull(row(list, "我的客服"));
        // Deleting the row also removes the stored messages and the recent-chat entry for 10002.
        assertTrue(MessageStore.getInstance().loadMessages("10002", 0, 10).isEmpty());
        assertNull(RecentChatManager.getInstance().getChat(0, "10002"));
    }

    private static void deleteBySwipe(ListView list, String title) throws Exception {
        View row = row(list, title);
        // Touches at the row's vertical middle: down 20 px from the right edge, moves to 120 px
        // and then 400 px from it, then up. That is a 380 px left swipe in 150 ms, which reveals
        // the row's 删除 button.
        float y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, list.getWidth() - 20, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, list.getWidth() - 120, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, list.getWidth() - 400, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, list.getWidth() - 400, y, 0));
        TestHost.runLooper(300);
        // Throws NullPointerException if the swipe did not bring up a view with the text 删除.
        textView(row(list, title), "删除").performClick();
        TestHost.runLooper(500);
    }

    @Test
    public void aChatThatArrivesInTheBackgroundPostsANotificationThatOpensIt() throws Exception {
        start();
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // 应用在前台时不发通知
        receive("10002", "n-0", "前台的消息");
        // While the app is in the foreground the chat is only stored, so no notification titled 小雪
        // exists.
        assertNull(notification(nm, "小雪"));

        TestHost.moveToBackground();
        receive("10002", "n-1", "在忙吗");
        receive("1000", "n-2", "客服回复");

        Notification fromFriend = notification(nm, "小雪");
        assertNotNull(fromFriend);
        // The count 2 covers n-0, received in the foreground, and n-1, both from 10002, and the
        // text is the latest message.
        assertEquals("[2条]在忙吗", fromFriend.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // The customer-service chat gets its own notification, and its intent carries uid 1000.
        assertEquals("1000", intentOf(notification(nm, "我的客服")).getStringExtra("uid"));

        // 点通知：打开和 10002 的聊天
        SingleChatActivity chat = TestHost.open(intentOf(fromFriend));
        // The notification's intent opens SingleChatActivity for 10002, with both earlier messages
        // listed.
        assertEquals("10002", chat.getUid());
        assertTrue(texts(chat.findViewById(R.id.lv_message_record)).containsAll(Arrays.asList("前台的消息", "在忙吗")));
    }

    private static Notification notification(NotificationManager nm, String title) {
        // Returns the first posted notification whose EXTRA_TITLE equals title, or null.
        for (Notification n : shadowOf(nm).getAllNotifications()) {
            CharSequence t = n.extras.getCharSequence(Notification.EXTRA_TITLE);
            if (t != null && title.equals(t.toString())) {
                return n;
            }
        }
        return null;
    }

    private static Intent intentOf(Notification notification) {
        PendingIntent pending = notification.contentIntent;
        // The content intent must start an activity, and its saved Intent is what TestHost.open
        // launches.
        assertTrue(shadowOf(pending).isActivityIntent());
        return shadowOf(pending).getSavedIntent();
    }

    @Test
    public void officialMessagesListInTheirScreenWithReceipts() throws Exception {
        MainActivity main = start();
        push(2031, "g-1", 0, "寨子公告", "新版本上线", "周末双倍", "pushid", "p-1", "url", "http://web.example/notice");
        push(2031, "g-2", 0, "活动预告", "周五有抽奖", "十点开始", "pushid", "p-2");
        // 同一条推送再来一次：只存一次，不再回执
        push(2031, "g-1", 0, "寨子公告", "新版本上线", "周末双倍", "pushid", "p-1", "url", "http://web.example/notice");

        main.findViewById(R.id.tv_tab_zhaixin).performClick();
        TestHost.runLooper(500);
        // The 官方消息 row shows the newest title, 活动预告, and 2 unread.
        assertTrue(texts(row(chatList(main), "官方消息")).containsAll(Arrays.asList("活动预告", "2")));
        List<StubHttpServer.Received> receipts = StubBackend.http().requestsTo(ApiConfig.URL_REPORT_PUSH);
        // Two receipts, not three: the repeated g-1 push sent none, and each receipt sent on
        // arrival has type 1.
        assertEquals(2, receipts.size());
        assertEquals("p-1", receipts.get(0).fields.get("pushid"));
        assertEquals("1", receipts.get(0).fields.get("type"));

        YzGfActivity gf = openRow(main, "官方消息");
        ListView list = (ListView) gf.findViewById(R.id.lv_yz_gf);
        assertTrue(texts(list).containsAll(Arrays.asList("寨子公告", "新版本上线", "周末双倍", "活动预告", "十点开始")));
        // Two items, one per distinct msgid.
        assertEquals(2, list.getAdapter().getCount());
        // Opening the screen resets the unread count of recent chat 14 to 0.
        assertEquals(0, (int) RecentChatManager.getInstance().getChat(14, null).unreadCount);

        // 点有链接的一条：打开网页，回执已读
        row(list, "寨子公告").findViewById(R.id.ll_yazhai_msg_click).performClick();
        Intent web = TestHost.nextStartedActivity();
        assertEquals(WebViewActivity_.class.getName(), web.getComponent().getClassName());
        assertEquals("http://web.example/notice", web.getStringExtra("url"));
        TestHost.runLooper(500);
        receipts = StubBackend.http().requestsTo(ApiConfig.URL_REPORT_PUSH);
        // Opening the linked item sends one more receipt, this time with type 2.
        assertEquals("2", receipts.get(receipts.size() - 1).fields.get("type"));
    }

    @Test
    public void systemNoticesListInTheirScreen() throws Exception {
        MainActivity main = start();
        // Uses cid 2034 with types 10 and 11, and the duplicate s-1 below still leaves two items.
        push(2034, "s-1", 10, "系统维护通知", "今晚停服一小时", "两点到三点");
        push(2034, "s-2", 11, "提现到账", "你的提现已到账", "100 元");
        // 重复的 msgid 不再存
        push(2034, "s-1", 10, "系统维护通知", "今晚停服一小时", "两点到三点");

        main.findViewById(R.id.tv_tab_zhaixin).performClick();
        TestHost.runLooper(500);
        assertTrue(texts(row(chatList(main), "系统通知")).containsAll(Arrays.asList("提现到账", "2")));

        YzNotificationActivity notices = openRow(main, "系统通知");
        ListView list = (ListView) notices.findViewById(R.id.lv_yz_notification);
        assertEquals(2, list.getAdapter().getCount());
        assertTrue(texts(list).containsAll(Arrays.asList("系统维护通知", "两点到三点", "提现到账", "100 元")));
        // Opening the list resets the unread count of recent chat 20 to 0.
        assertEquals(0, (int) RecentChatManager.getInstance().getChat(20, null).unreadCount);

        // 提现通知点开收入页
        row(list, "提现到账").findViewById(R.id.ll_yazhai_msg_click).performClick();
        // Clicking the 提现到账 item starts MyIncomeActivity_.
        assertEquals(MyIncomeActivity_.class.getName(), TestHost.nextStartedActivity().getComponent().getClassName());

        // 删掉系统通知会话后，新的通知照样存下并列出
        notices.finish();
        // The notices screen is finished first, so the swipe happens on the messages tab.
        deleteBySwipe(chatList(main), "系统通知");
        push(2034, "s-3", 10, "活动通知", "周末有活动", "周六晚八点");
        TestHost.runLooper(500);
        list = (ListView) openRow(main, "系统通知").findViewById(R.id.lv_yz_notification);
        // Only s-3 is listed, because the two older notices went with the deleted conversation.
        assertEquals(1, list.getAdapter().getCount());
        assertTrue(texts(list).contains("周六晚八点"));
    }
}
