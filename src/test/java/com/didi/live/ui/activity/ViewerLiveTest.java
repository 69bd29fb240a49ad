/*
 * Tests a viewer watching anchor 10002's room, opened as the first room on the home list, under
 * Robolectric. Before a room opens, tests seed StubBackend's room side with putRoom, refuseEnter
 * or canned HTTP replies; tapFirstRoom then waits until the activity has an enter result.
 * Anchor-side traffic goes through TestHost.RoomClient: messages are read by command id with next
 * and sent with send, and the test's anchor field is closed in tearDown. endTheLive pushes command
 * 11001 and checks that the room finishes and opens the end screen.
 */
package com.didi.live.ui.activity;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.didi.live.R;
import com.didi.live.TestHost;
import com.didi.live.api.ApiConfig;
import com.didi.live.dao.ChatDbHelper;
import com.didi.live.socket.YzMessage;
import com.didi.live.stubs.server.StubBackend;
import com.didi.live.stubs.server.StubHttpServer;
import com.didi.live.ui.view.FamilyMemberView;
import com.didi.live.ui.view.home_page.HomePageBigLiveItemView;
import com.didi.live.util.UserSession;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Watching a live room from the start (the first room on the home list, anchor 10002): the viewer
 * enters the room and plays the stream, chats, sends a barrage and likes with the anchor's phone in
 * the room, sees the online members a page at a time and opens a member's card, opens the family
 * and recommended-anchor panels, and reaches the end screen when the live ends.
 */
@RunWith(RobolectricTestRunner.class)
public class ViewerLiveTest {

    /**
     * Used both as the room id and as the anchor's uid when the anchor client enters.
     */
    private static final int ROOM = 10002;

    /**
     * Set only by the chat test; tearDown closes it when present.
     */
    private TestHost.RoomClient anchor;

    @After
    public void tearDown() throws Exception {
        if (anchor != null) {
            anchor.close();
        }
        // tearDown closes the anchor client before ending the program and closing the databases.
        TestHost.endProgram();
        ChatDbHelper.closeAll();
    }

    /** Opens the first live room on the home list, as openFirstRoom does, and waits for the enter. */
    private static ViewerLiveActivity tapFirstRoom(MainActivity main) throws Exception {
        // Waits for enterRoomResult; the refused-enter test calls openFirstRoom directly because
        // no result ever arrives there.
        final ViewerLiveActivity live = openFirstRoom(main);
        assertTrue(TestHost.waitFor(() -> live.enterRoomResult != null));
        return live;
    }

    /** Taps the first live room on the home list and opens the room screen the app starts. */
    private static ViewerLiveActivity openFirstRoom(MainActivity main) throws Exception {
        View home = main.getWindow().getDecorView();
        // Home list items load asynchronously, so it waits until at least one big live item
        // exists.
        assertTrue(TestHost.waitFor(() -> !TestHost.views(home, HomePageBigLiveItemView.class).isEmpty()));
        TestHost.views(home, HomePageBigLiveItemView.class).get(0).findViewById(R.id.item_layout).performClick();
        Intent next = TestHost.nextStartedActivity();
        assertEquals(ROOM, next.getIntExtra("roomId", 0));
        return TestHost.open(next);
    }

    /** Pushes the end of the live (11001) to the room and opens the end screen the room starts. */
    private static EndLiveActivity endTheLive(ViewerLiveActivity live) throws Exception {
        // Command 11001 ends the live; its looknum of 321 is shown on the end screen as "观看人数
        // 321".
        StubBackend.room().push(ROOM, new YzMessage.Builder().setCid(11001)
                .setJson("{\"code\":1,\"looknum\":321,\"likenum\":45,\"times\":1800}").build());
        Intent end = TestHost.nextStartedActivity();
        assertNotNull(end);
        assertEquals(EndLiveActivity_.class.getName(), end.getComponent().getClassName());
        assertTrue(live.isFinishing());
        EndLiveActivity screen = TestHost.open(end);
        assertEquals("观看人数 321", text(screen.getWindow().getDecorView(), R.id.tv_end_live_looknum));
        return screen;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static JsonObject user(long uid, String nickname, int level) {
        // Builds one online member; the face path is "img/<uid>.jpg".
        JsonObject u = new JsonObject();
        u.addProperty("uid", uid);
        u.addProperty("nickname", nickname);
        u.addProperty("face", "img/" + uid + ".jpg");
        u.addProperty("level", level);
        return u;
    }

    @Test
    public void theViewerEntersTheRoomAndPlaysTheStream() throws Exception {
        MainActivity main = TestHost.startMain();
        // The room state gives bonds 4321, shown as the anchor's ticket count.
        StubBackend.room().putRoom(ROOM, JsonParser.parseString("{\"bonds\":4321,\"num\":8}").getAsJsonObject());
        ViewerLiveActivity live = tapFirstRoom(main);

        List<StubHttpServer.Received> asked = StubBackend.http().requestsTo(ApiConfig.URL_ADD_LIVE_STREAMING);
        // Entering sends exactly one add-live-streaming request, and user 10001 is then in the
        // room.
        assertEquals(1, asked.size());
        assertEquals("10002", asked.get(0).fields.get("roomId"));
        assertTrue(StubBackend.room().isInRoom(ROOM, 10001));
        // 进房结果：主播的昵称和寨券数
        assertEquals("小雪", text(live.aboveView, R.id.yztv_master_name));
        assertEquals("4321", text(live.aboveView, R.id.tv_zhai_quan_count));
        // 准备好后开始播放：加载图去掉，播放成功上报
        assertTrue(TestHost.waitFor(() -> !live.findViewById(R.id.tv_tips).isShown()));
        List<StubHttpServer.Received> reports = StubBackend.http().requestsTo(ApiConfig.URL_REPORT_STREAM_STATUS);
        assertEquals(1, reports.size());
        assertEquals("1", reports.get(0).fields.get("succ"));
        assertEquals("10002", reports.get(0).fields.get("roomid"));
    }

    @Test
    public void aRefusedEnterKeepsTheRoomScreenWorking() throws Exception {
        MainActivity main = TestHost.startMain();
        // Entering room 10002 is refused with code -1 and a message, shown as the latest toast.
        StubBackend.room().refuseEnter(ROOM, -1, "进房失败");
        ViewerLiveActivity live = openFirstRoom(main);

        // 进房被拒：提示房间的话，没有进房结果
        assertTrue(TestHost.waitFor(() -> "进房失败".equals(ShadowToast.getTextOfLatestToast())));
        assertNull(live.enterRoomResult);
        // 这时点分享：提示网络连接失败，界面还在
        live.aboveView.findViewById(R.id.img_share).performClick();
        // Sharing without an enter result only toasts; the screen stays open.
        assertEquals("网络连接失败，请稍后重试", TestHost.nextToast());
        assertFalse(live.isFinishing());

        // 房间推送礼物变化（10023）和结束（11001）：照样到结束页
        StubBackend.room().push(ROOM, new YzMessage.Builder().setCid(10023).setJson("{\"code\":1,\"bonds\":4400,\"gift\":1}").build());
        // Even without an enter result, a gift change followed by 11001 still leads to the end
        // screen.
        endTheLive(live);
    }

    @Test
    public void chatBarrageAndLikesPassBetweenTheViewerAndTheAnchor() throws Exception {
        MainActivity main = TestHost.startMain();
        // The anchor joins as uid ROOM in its own room, so it receives what the viewer sends.
        anchor = TestHost.RoomClient.enter(ROOM, ROOM);
        ViewerLiveActivity live = tapFirstRoom(main);
        View above = live.aboveView;

        // 空白的话不发；之后的一句以 9999 的文字消息到主播
        above.findViewById(R.id.img_chat).performClick();
        EditText input = (EditText) above.findViewById(R.id.et_sender_input);
        // A whitespace-only line is not sent; the next 9999 message the anchor reads is the
        // following line.
        input.setText("   ");
        above.findViewById(R.id.tv_sender_send).performClick();
        input.setText("大家好");
        above.findViewById(R.id.tv_sender_send).performClick();
        JSONObject line = new JSONObject(anchor.next(9999).getJson()).getJSONObject("msg");
        assertEquals("大家好", line.getString("msg"));
        assertEquals("阿明", line.getString("nickname"));
        // A plain chat line has danmu 0.
        assertEquals(0, line.getInt("danmu"));

        // 弹幕：花掉 1 钻石，余额按服务器回的 holder.diamond
        above.findViewById(R.id.tv_danmu_switch).performClick();
        input.setText("弹幕来了");
        above.findViewById(R.id.tv_sender_send).performClick();
        line = new JSONObject(anchor.next(9999).getJson()).getJSONObject("msg");
        assertEquals("弹幕来了", line.getString("msg"));
        assertEquals(1, line.getInt("danmu"));
        // The balance is taken from the server's reply; it waits until the diamond count is 99.
        assertTrue(TestHost.waitFor(() -> UserSession.getUser().diamond == 99));

        // 主播说的话到观众的聊天列表
        anchor.send(10002, "{\"message\":\"欢迎欢迎\",\"danmu\":0}");
        assertTrue(TestHost.waitFor(() -> {
            for (TextView t : TestHost.views(above.findViewById(R.id.list_view_msg), TextView.class)) {
                // The chat line is matched on the anchor's nickname at the start and the message
                // after the full-width colon.
                if (t.getText().toString().startsWith("小雪") && t.getText().toString().endsWith("：欢迎欢迎")) {
                    return true;
                }
            }
            return false;
        }));

        // 点赞：观众点屏幕，主播收到；另一个观众点的两个赞加到这边的赞数上
        above.findViewById(R.id.root_view).performClick();
        // Tapping the screen sends one 11003 like with num 1.
        assertEquals(1, new JSONObject(anchor.next(11003).getJson()).getInt("num"));
        // Snapshot of the like count; two likes from another viewer must raise it by 2, so 8 would
        // become 10.
        int likes = live.enterRoomResult.num;
        TestHost.RoomClient other = TestHost.RoomClient.enter(10004, ROOM);
        try {
            other.send(11003, "{}");
            other.send(11003, "{}");
            assertTrue(TestHost.waitFor(() -> live.enterRoomResult.num == likes + 2));
        } finally {
            // The second client is closed in finally, so a failed wait does not leave it in the
            // room.
            other.close();
        }
    }

    @Test
    public void theViewerListPagesThroughTheOnlineMembersAndOpensACard() throws Exception {
        MainActivity main = TestHost.startMain();
        JsonArray online = new JsonArray();
        for (int i = 0; i < 12; i++) {
            // Twelve members, uids 20000 to 20011; only the first has level 9, the rest level 1.
            online.add(user(20000 + i, "观众" + i, i == 0 ? 9 : 1));
        }
        JsonObject room = new JsonObject();
        room.add("online", online);
        StubBackend.room().putRoom(ROOM, room);
        ViewerLiveActivity live = tapFirstRoom(main);
        RecyclerView viewers = (RecyclerView) live.aboveView.findViewById(R.id.recycler_view_viewer);

        // 第一页 10 人；滚到末尾再要一页：给定的 12 人和自己
        assertTrue(TestHost.waitFor(() -> viewers.getAdapter().getItemCount() == 10));
        // Frames lay out the rows so the scroll below reaches the end of the first page.
        TestHost.runFrames(live, 200);
        viewers.smoothScrollToPosition(9);
        // Reaching position 9 asks for the next page: 12 members plus the viewer make 13.
        assertTrue(TestHost.waitFor(() -> viewers.getAdapter().getItemCount() == 13));

        // 点排在最前的观众（等级最高的 20000）：取他的名片并显示
        StubBackend.http().respond(ApiConfig.URL_HOUSE_USER_INFO, "{\"code\":1,\"msg\":\"\",\"likeme\":12,\"ilike\":3,"
                + "\"rich\":5,\"isLike\":0,\"gag\":false,\"user\":{\"uid\":20000,\"nickname\":\"观众0\",\"level\":1,"
                + "\"lev\":2,\"sex\":2,\"charm\":66,\"roomId\":20000}}");
        // Scrolls back to the top, where the level-9 member 20000 sits, and lays the rows out
        // before the click.
        viewers.scrollToPosition(0);
        TestHost.runFrames(live, 200);
        viewers.findViewHolderForLayoutPosition(0).itemView.performClick();
        assertTrue(TestHost.waitFor(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().isShowing()));
        StubHttpServer.Received asked = StubBackend.http().requestsTo(ApiConfig.URL_HOUSE_USER_INFO).get(0);
        assertEquals("10002", asked.fields.get("roomid"));
        // The card request carries the room id and the tapped member's uid as fid.
        assertEquals("20000", asked.fields.get("fid"));
        View card = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertEquals("观众0", text(card, R.id.nick_name_tv));
        // likeme 12 is shown as the fans count.
        assertEquals("12", text(card, R.id.fensi_count_tv));
        assertEquals("举报", text(card, R.id.report_btn));
    }

    @Test
    public void theFamilyAndRecommendedAnchorPanelsOpen() throws Exception {
        MainActivity main = TestHost.startMain();
        // hasfamily 1 makes the room ask for family members and the recommended anchor.
        StubBackend.room().putRoom(ROOM, JsonParser.parseString("{\"hasfamily\":1}").getAsJsonObject());
        StubBackend.http().respond(ApiConfig.URL_ROOM_FAMILY_MEMBERS, "{\"code\":1,\"msg\":\"\",\"list\":["
                + "{\"uid\":10004,\"nickname\":\"大橙子\",\"face\":\"img/10004.jpg\",\"level\":8,\"lev\":4,\"boss\":1,\"live\":1},"
                + "{\"uid\":10005,\"nickname\":\"夜猫\",\"face\":\"img/10005.jpg\",\"level\":3,\"lev\":2,\"boss\":0,\"live\":0}]}");
        StubBackend.http().respond(ApiConfig.URL_ROOM_RECOMMEND_ANCHOR, "{\"code\":1,\"msg\":\"\",\"user\":"
                + "{\"uid\":10004,\"nickname\":\"大橙子\",\"face\":\"img/10004.jpg\",\"level\":8,\"lev\":4,\"live\":1}}");
        ViewerLiveActivity live = tapFirstRoom(main);
        View above = live.aboveView;

        FamilyMemberView recommended = (FamilyMemberView) above.findViewById(R.id.view_family_recommend);
        View openFamily = above.findViewById(R.id.yiv_open_family);
        // Both the recommended-anchor view and the family button appear only after their replies
        // arrive.
        assertTrue(TestHost.waitFor(() -> recommended.getVisibility() == View.VISIBLE
                && openFamily.getVisibility() == View.VISIBLE));
        assertEquals("10002", StubBackend.http().requestsTo(ApiConfig.URL_ROOM_FAMILY_MEMBERS).get(0).fields.get("roomid"));

        // 打开家族列表：两个成员
        openFamily.performClick();
        RecyclerView family = (RecyclerView) above.findViewById(R.id.recycler_family_member);
        assertTrue(TestHost.waitFor(() -> family.getVisibility() == View.VISIBLE));
        // The family list shows both members from the reply.
        assertEquals(2, family.getAdapter().getItemCount());

        // 点正在直播的推荐主播：进他的房间
        TestHost.runLooper(900);
        recommended.performClick();
        Intent next = TestHost.nextStartedActivity();
        assertNotNull(next);
        // The recommended anchor is live, so tapping it starts the room screen for room 10004.
        assertEquals(10004, next.getIntExtra("roomId", 0));
    }

    @Test
    public void anEndedLiveOpensTheEndScreen() throws Exception {
        MainActivity main = TestHost.startMain();
        ViewerLiveActivity live = tapFirstRoom(main);

        // 房间推送 11001：观众离开房间，打开结束页
        EndLiveActivity screen = endTheLive(live);
        // After 11001 the viewer leaves the room.
        assertTrue(TestHost.waitFor(() -> !StubBackend.room().isInRoom(ROOM, 10001)));
        assertEquals("小雪", text(screen.getWindow().getDecorView(), R.id.tv_end_live_nickname));

        // 进一个已经结束的直播（-20036）：直接到结束页，人数取自回复
        StubBackend.http().respond(ApiConfig.URL_ADD_LIVE_STREAMING,
                "{\"code\":-20036,\"msg\":\"\",\"looknum\":77,\"nickname\":\"大橙子\",\"face\":\"img/10004.jpg\"}");
        // Opens the room screen directly for room 10004, skipping the home list.
        TestHost.open(ViewerLiveActivity_.intent(main).roomId(10004).get());
        Intent end = TestHost.nextStartedActivity();
        assertEquals(EndLiveActivity_.class.getName(), end.getComponent().getClassName());
        screen = TestHost.open(end);
        // The count comes from the -20036 reply's looknum of 77.
        assertEquals("观看人数 77", text(screen.getWindow().getDecorView(), R.id.tv_end_live_looknum));
        assertEquals("大橙子", text(screen.getWindow().getDecorView(), R.id.tv_end_live_nickname));
    }
}
