/*
 * Robolectric tests of red packets and gifts in the one-to-one chat with 10002. The app runs
 * against a stub HTTP server and a stub IM server, both reached through StubBackend. Pushes go out
 * only once user 10001 is online at the IM server. openFromMessagesTab then picks the conversation
 * row the push created, and await keeps running the looper until a condition holds, or fails with
 * its description. The red-packet screen's result is handed back to the chat by returnResult, and
 * the assertions read request fields in the order the requests arrived.
 */
package com.didi.live.ui.activity;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.didi.live.R;
import com.didi.live.TestHost;
import com.didi.live.api.ApiConfig;
import com.didi.live.dao.ChatDbHelper;
import com.didi.live.entity.im.chat.core.chat.SingleSendGiftMessage;
import com.didi.live.entity.yzcontacts.RecentChat;
import com.didi.live.socket.YzMessage;
import com.didi.live.stubs.server.StubBackend;
import com.didi.live.stubs.server.StubHttpServer;
import com.didi.live.ui.activity.account.BuyDiamondActivity_;
import com.didi.live.ui.view.CommandRedPacketPopup;
import com.didi.live.util.UserSession;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Red packets and gifts in the chat with the friend 10002, from the start: a lucky and a command
 * packet sent, a packet grabbed and its detail, a gift sent from the chat and the gift news.
 */
@RunWith(RobolectricTestRunner.class)
public class GiftsAndRedPacketsTest {

    /**
     * A JSON member for sender 10002, pasted into push payloads so that each pushed message comes
     * from that friend.
     */
    private static final String FRIEND_INFO = "\"userinfo\":{\"uid\":\"10002\",\"nickname\":\"小雪\",\"sex\":2}";

    @After
    public void tearDown() {
        // Runs after each test, whatever its result, so chat database helpers opened during the
        // test are closed.
        ChatDbHelper.closeAll();
    }

    /** Lets the looper run until the condition holds (at most 10 s). */
    private static void await(String what, Callable<Boolean> condition) throws Exception {
        // Allows up to 200 rounds of 50 ms, about 10 s of looper time. The condition is checked
        // once more after the loop, so a timeout fails with the message what.
        for (int i = 0; i < 200 && !condition.call(); i++) {
            TestHost.runLooper(50);
        }
        assertTrue(what, condition.call());
    }

    /** The IM server pushes a packet to the signed-in user 10001. */
    private static void push(int cid, String json) throws Exception {
        // Uses 0 for extend1. Only chat messages need a value there.
        push(cid, 0, json);
    }

    /** As above; a chat message goes as cid 2005 with its own cid in extend1. */
    private static void push(int cid, int extend1, String json) throws Exception {
        // Waits until the app's IM connection has registered user 10001. push must then report the
        // packet as delivered.
        await("10001 online at the IM server", () -> StubBackend.im().isOnline(10001));
        assertTrue(StubBackend.im().push(10001, new YzMessage.Builder().setCid(cid).setExtend1(extend1).setUid(10001)
                .setJson(json).build()));
    }

    /** Taps the messages tab, waits for the row of this chat type and taps it; returns the screen it opens. */
    private static <T extends Activity> T openFromMessagesTab(MainActivity main, int chatType) throws Exception {
        // Opens the messages tab and gives it time to lay out before its list is read.
        main.findViewById(R.id.tv_tab_zhaixin).performClick();
        TestHost.runLooper(300);
        // The pull-to-refresh swipe list wraps the ListView that holds the rows.
        final ListView list = ((com.handmark.pulltorefresh.library.PtrSwipeMenuListView) main.findViewById(R.id.list_view))
                .getRefreshableView();
        // A one-element array, so the lambda can record the position it found.
        final int[] row = {-1};
        await("a messages row of type " + chatType, () -> {
            // Searches adapter items rather than child views, so a row outside the visible area
            // still counts. The first RecentChat of the given type wins. These tests use 0 for the
            // single chat and 18 for gift news.
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                Object item = list.getAdapter().getItem(i);
                if (item instanceof RecentChat && ((RecentChat) item).chatType == chatType) {
                    row[0] = i;
                    return true;
                }
            }
            return false;
        });
        // Clicks with no view and uses the position as the id too. This is enough for the messages
        // list's click listener.
        list.performItemClick(null, row[0], row[0]);
        return TestHost.open(TestHost.nextStartedActivity());
    }

    /** The last shown view with this id in the rows the list shows now, or null. */
    private static View lastInList(ListView list, int id) {
        View found = null;
        // Scans the visible rows in order, so the last match is the bottom-most, newest one.
        // Returns null when no row shows the view.
        for (int i = 0; i < list.getChildCount(); i++) {
            View v = list.getChildAt(i).findViewById(id);
            if (v != null && v.getVisibility() == View.VISIBLE) {
                found = v;
            }
        }
        return found;
    }

    /**
     * Sets the text directly, without key events.
     */
    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static List<StubHttpServer.Received> awaitRequests(final String path, final int count) throws Exception {
        // Waits until at least count requests exist, then returns all of them in arrival order.
        await(count + " requests to " + path, () -> StubBackend.http().requestsTo(path).size() >= count);
        return StubBackend.http().requestsTo(path);
    }

    /** Taps the chat's red-packet button and opens the screen it starts. */
    private static GivingRedPacketsActivity givePacket(SingleChatActivity chat) throws Exception {
        // The button must start the generated red-packet screen class. The screen is returned as
        // its base type.
        chat.findViewById(R.id.btn_hong_bao).performClick();
        Intent request = TestHost.nextStartedActivity();
        assertEquals(GivingRedPacketsActivity_.class.getName(), request.getComponent().getClassName());
        return TestHost.open(request);
    }

    /** As the system does when the red-packet screen finishes: hands its result to the chat. */
    private static void returnResult(SingleChatActivity chat, GivingRedPacketsActivity giving) {
        // The screen must have finished after submitting. Its result code and data are then
        // delivered to the chat together with the intent that started it.
        assertTrue(giving.isFinishing());
        shadowOf(chat).receiveResult(giving.getIntent(), shadowOf(giving).getResultCode(), shadowOf(giving).getResultIntent());
    }

    @Test
    public void job55_aLuckyAndACommandPacketGoOutAndAnArrivingCommandShowsInItsPopup() throws Exception {
        MainActivity main = TestHost.startMain();

        // 10002 发来口令红包（cid 2019），在会话里点它：弹出口令
        push(2019, "{\"bid\":\"bid-in-cmd\",\"num\":30,\"pwd\":\"天王盖地虎\",\"content\":\"天王盖地虎\",\"type\":2,"
                + "\"msgid\":\"10002-cmd-1\"," + FRIEND_INFO + "}");
        SingleChatActivity chat = openFromMessagesTab(main, 0);
        ListView records = (ListView) chat.findViewById(R.id.lv_message_record);
        await("the packet in the chat", () -> lastInList(records, R.id.hongbao_view) != null);
        lastInList(records, R.id.hongbao_view).performClick();
        TestHost.runLooper(300);
        // The popup is taken from the application's shadow as the most recently shown PopupWindow.
        PopupWindow popup = shadowOf((Application) RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup instanceof CommandRedPacketPopup);
        assertTrue(popup.isShowing());
        assertEquals("天王盖地虎", ((CommandRedPacketPopup) popup).getSubtitle().toString());
        // 点口令：填进输入框
        popup.getContentView().performClick();
        assertEquals("天王盖地虎", ((EditText) chat.findViewById(R.id.et_input)).getText().toString());
        assertFalse(popup.isShowing());

        // 手气红包：金额和祝福语，没有口令
        StubBackend.http().respond(ApiConfig.URL_SEND_RED_PACKET,
                "{\"code\":1,\"msg\":\"\",\"bonusid\":\"bid-out-lucky\",\"cv\":{\"changed\":{\"coin\":412}}}");
        GivingRedPacketsActivity giving = givePacket(chat);
        // A lucky packet sends the amount as num and the greeting as msg, with no pwd field.
        type(giving, R.id.edt_chengzuan_count, "88");
        type(giving, R.id.edt_red_packets_msg, "新年快乐");
        giving.findViewById(R.id.tv_submit).performClick();
        returnResult(chat, giving);
        StubHttpServer.Received lucky = awaitRequests(ApiConfig.URL_SEND_RED_PACKET, 1).get(0);
        assertEquals("10002", lucky.fields.get("fid"));
        assertEquals("88", lucky.fields.get("num"));
        assertEquals("新年快乐", lucky.fields.get("msg"));
        assertNull(lucky.fields.get("pwd"));
        await("the balance the reply gives", () -> UserSession.getUser().gold == 412);

        // 口令红包：标题栏右边切换；没填口令的被拒，填了口令的发出，口令作为 pwd 和 msg
        StubBackend.http().respond(ApiConfig.URL_SEND_RED_PACKET,
                "{\"code\":1,\"msg\":\"\",\"bonusid\":\"bid-out-cmd\",\"cv\":{\"changed\":{\"coin\":346}}}");
        giving = givePacket(chat);
        // The command field is absent until the title bar's right view switches the screen to
        // command mode.
        assertNull(giving.findViewById(R.id.edt_red_packets_command));
        ((com.didi.live.ui.view.YZTitleBar) giving.findViewById(R.id.yzTitleBar)).getRightView().performClick();
        TestHost.runLooper(300);
        assertNotNull(giving.findViewById(R.id.edt_red_packets_command));
        type(giving, R.id.edt_chengzuan_count, "66");
        // Without a command, submitting only shows a toast and the screen stays open. As a result,
        // the second request awaited below is the one sent after the command is filled in.
        giving.findViewById(R.id.tv_submit).performClick();
        TestHost.runLooper(100);
        assertEquals("请填写口令", ShadowToast.getTextOfLatestToast());
        assertFalse(giving.isFinishing());
        type(giving, R.id.edt_red_packets_command, "芝麻开门");
        giving.findViewById(R.id.tv_submit).performClick();
        returnResult(chat, giving);
        StubHttpServer.Received command = awaitRequests(ApiConfig.URL_SEND_RED_PACKET, 2).get(1);
        assertEquals("10002", command.fields.get("fid"));
        assertEquals("66", command.fields.get("num"));
        // A command packet sends its command both as pwd and as msg.
        assertEquals("芝麻开门", command.fields.get("pwd"));
        assertEquals("芝麻开门", command.fields.get("msg"));
        await("the balance the reply gives", () -> UserSession.getUser().gold == 346);
    }

    @Test
    public void job56_aGrabbedPacketShowsItsResultAndItsDetail() throws Exception {
        MainActivity main = TestHost.startMain();
        // type 1 with an empty pwd is a lucky packet.
        push(2019, "{\"bid\":\"bid-in-lucky\",\"num\":20,\"pwd\":\"\",\"content\":\"大吉大利\",\"type\":1,"
                + "\"msgid\":\"10002-lucky-1\"," + FRIEND_INFO + "}");
        SingleChatActivity chat = openFromMessagesTab(main, 0);
        ListView records = (ListView) chat.findViewById(R.id.lv_message_record);
        await("the packet in the chat", () -> lastInList(records, R.id.hongbao_view) != null);

        // 抢不到：服务器的说明
        StubBackend.http().respond(ApiConfig.URL_GRAB_RED_PACKET, "{\"code\":-3,\"msg\":\"红包已过期\"}");
        lastInList(records, R.id.hongbao_view).performClick();
        awaitRequests(ApiConfig.URL_GRAB_RED_PACKET, 1);
        await("the server's message", () -> "红包已过期".equals(ShadowToast.getTextOfLatestToast()));

        // 抢到：服务器推 2023，打开领取结果
        StubBackend.http().respond(ApiConfig.URL_GRAB_RED_PACKET, "{\"code\":1,\"msg\":\"\",\"num\":20}");
        lastInList(records, R.id.hongbao_view).performClick();
        assertEquals("bid-in-lucky", awaitRequests(ApiConfig.URL_GRAB_RED_PACKET, 2).get(1).fields.get("bonusid"));
        push(2023, "{\"bid\":\"bid-in-lucky\",\"num\":20,\"pwd\":\"\",\"curcoin\":520,\"content\":\"大吉大利\",\"type\":1,"
                + "\"msgid\":\"10002-grab-1\"," + FRIEND_INFO + "}");
        Intent result = TestHost.nextStartedActivity();
        assertEquals(GettingRedPacketsResultActivity_.class.getName(), result.getComponent().getClassName());
        Activity resultScreen = TestHost.open(result);
        assertEquals("大吉大利", ((TextView) resultScreen.findViewById(R.id.tv_red_packet_greeting)).getText().toString());
        // The coin line is the pushed num followed by the coin unit.
        assertEquals("20寨币", ((TextView) resultScreen.findViewById(R.id.tv_red_packet_coin)).getText().toString());
        assertEquals(520, UserSession.getUser().gold);

        // 已领取的红包：点开是详情
        StubBackend.http().respond(ApiConfig.URL_RED_PACKET_DETAIL, "{\"code\":1,\"msg\":\"\",\"bouns\":{\"bid\":\"bid-in-lucky\","
                + "\"num\":20,\"content\":\"大吉大利\",\"type\":1,\"state\":1,\"uid\":10002,\"fid\":10001}}");
        // Lets the grab result settle before the same packet is clicked again.
        TestHost.runLooper(300);
        lastInList(records, R.id.hongbao_view).performClick();
        assertEquals("bid-in-lucky", awaitRequests(ApiConfig.URL_RED_PACKET_DETAIL, 1).get(0).fields.get("bonusid"));
        Intent detail = TestHost.nextStartedActivity();
        assertEquals(HongbaoDetailActivity_.class.getName(), detail.getComponent().getClassName());
        Activity detailScreen = TestHost.open(detail);
        // The sender name comes from the pushed userinfo of 10002, followed by a suffix.
        assertEquals("小雪的红包", ((TextView) detailScreen.findViewById(R.id.tv_hongbao_sender_name)).getText().toString());
        assertEquals("大吉大利", ((TextView) detailScreen.findViewById(R.id.tv_hongbao_msg)).getText().toString());
        ListView members = (ListView) detailScreen.findViewById(R.id.lv_hongbao_members);
        assertEquals(1, members.getAdapter().getCount());
        // Gives the member list time to lay out its rows before getChildAt is used.
        TestHost.runLooper(100);
        assertEquals("阿明", ((TextView) members.getChildAt(0).findViewById(R.id.tv_member_name)).getText().toString());
        assertEquals("20", ((TextView) members.getChildAt(0).findViewById(R.id.tv_member_num)).getText().toString());
    }

    @Test
    public void job23_aGiftSentFromTheChatAndNotEnoughDiamondsOpensTheBuyScreen() throws Exception {
        MainActivity main = TestHost.startMain();
        // cid 2005 with 2001 in extend1 carries a plain text message. This only serves to create
        // the conversation with 10002.
        push(2005, 2001, "{\"touid\":\"10001\",\"content\":\"在吗\",\"msgid\":\"10002-text-1\"," + FRIEND_INFO + "}");
        SingleChatActivity chat = openFromMessagesTab(main, 0);
        StubBackend.http().respond(ApiConfig.URL_SEND_GIFT,
                "{\"code\":1,\"msg\":\"\",\"cv\":{\"changed\":{\"diamond\":50}},\"gifts\":[]}");

        // 选第二个礼物送出
        chat.findViewById(R.id.btn_gift).performClick();
        // The gift dialog fills its grid asynchronously, so the wait is for the grid view itself.
        await("the gift dialog with its pages", () -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d != null && d.isShowing() && d.findViewById(R.id.gv_gift) != null;
        });
        Dialog dialog = ShadowDialog.getLatestDialog();
        TestHost.runLooper(300);
        GridView grid = (GridView) dialog.findViewById(R.id.gv_gift);
        // Selects the second grid cell. The request below shows it as gift 20010, sent as one gift
        // outside a room (atRoom 0).
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        dialog.findViewById(R.id.tv_chat_give).performClick();
        StubHttpServer.Received sent = awaitRequests(ApiConfig.URL_SEND_GIFT, 1).get(0);
        assertEquals("10002", sent.fields.get("fid"));
        assertEquals("20010", sent.fields.get("gift"));
        assertEquals("1", sent.fields.get("num"));
        assertEquals("0", sent.fields.get("atRoom"));
        await("the success", () -> "送礼成功！".equals(ShadowToast.getTextOfLatestToast()));
        // After a successful send the dialog is closed, and a send-gift message for 20010 becomes
        // the chat's last item.
        assertFalse(dialog.isShowing());
        ListView records = (ListView) chat.findViewById(R.id.lv_message_record);
        await("the gift in the chat", () -> {
            Object last = records.getAdapter().getItem(records.getAdapter().getCount() - 1);
            return last instanceof SingleSendGiftMessage && ((SingleSendGiftMessage) last).getGiftId() == 20010;
        });

        // 钻石不够（-100）：提示框的右键打开买钻石
        StubBackend.http().respond(ApiConfig.URL_SEND_GIFT, "{\"code\":-100,\"msg\":\"钻石不足\"}");
        chat.findViewById(R.id.btn_gift).performClick();
        TestHost.runLooper(300);
        // Reuses the dialog found earlier and its previous selection; the gift button shows the
        // same dialog again.
        dialog.findViewById(R.id.tv_chat_give).performClick();
        awaitRequests(ApiConfig.URL_SEND_GIFT, 2);
        // The prompt is a new dialog, different from the gift dialog. Its right button starts the
        // buy-diamonds screen.
        await("the buy dialog", () -> ShadowDialog.getLatestDialog() != dialog && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_right_button).performClick();
        Intent buy = TestHost.nextStartedActivity();
        assertEquals(BuyDiamondActivity_.class.getName(), buy.getComponent().getClassName());
    }

    @Test
    public void job27_aGiftNewsPushOpensTheGiftNewsList() throws Exception {
        MainActivity main = TestHost.startMain();
        // The first entry has a markname and the second has an empty one. The list shows the
        // markname when there is one and the nickname otherwise.
        StubBackend.http().respond(ApiConfig.URL_GIFT_NEWS, "{\"code\":1,\"msg\":\"\",\"data\":["
                + "{\"userinfo\":{\"uid\":10002,\"nickname\":\"小雪\",\"markname\":\"雪儿\"},\"content\":\"送你一束玫瑰\",\"time\":1700000000000},"
                + "{\"userinfo\":{\"uid\":10003,\"nickname\":\"大卫\",\"markname\":\"\"},\"content\":\"送你一杯红酒\",\"time\":1700000100000}]}");
        // cid 2010 creates the gift-news row, which has chat type 18 in the messages list.
        push(2010, "{\"userinfo\":{\"uid\":10002,\"nickname\":\"小雪\",\"markname\":\"\"},\"isFriend\":1,\"title\":\"\","
                + "\"content\":\"送你一束玫瑰\",\"msgid\":\"gift-news-1\"}");
        Activity news = openFromMessagesTab(main, 18);
        assertEquals(GiftNewsActivity_.class, news.getClass());
        StubHttpServer.Received page = awaitRequests(ApiConfig.URL_GIFT_NEWS, 1).get(0);
        // The first page is requested as page 1 with 20 items per page.
        assertEquals("1", page.fields.get("page"));
        assertEquals("20", page.fields.get("pagesize"));
        ListView list = (ListView) news.findViewById(R.id.lv_gift_news);
        await("the two news", () -> list.getAdapter().getCount() == 2 && list.getChildCount() == 2);
        assertEquals("雪儿", ((TextView) list.getChildAt(0).findViewById(R.id.tv_gift_news_name)).getText().toString());
        assertEquals("大卫", ((TextView) list.getChildAt(1).findViewById(R.id.tv_gift_news_name)).getText().toString());
        assertEquals("送你一杯红酒", ((TextView) list.getChildAt(1).findViewById(R.id.tv_gift_news_content)).getText().toString());
        // 不满一页：不再读下一页
        TestHost.runLooper(500);
        assertEquals(1, StubBackend.http().requestsTo(ApiConfig.URL_GIFT_NEWS).size());
    }
}
