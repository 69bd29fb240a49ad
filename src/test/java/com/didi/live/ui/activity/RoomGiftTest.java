/*
 * Enters the first live room from the home list, then pushes messages through the room and IM
 * servers and checks what ViewerLiveActivity shows. The outcomes covered are a full-screen gift
 * animation with the sender bar, a gift popup, and a banner that floats across for a big gift
 * broadcast from another room. Each test ends the program and closes chat databases afterwards.
 */
package com.didi.live.ui.activity;

import android.view.View;
import android.widget.TextView;

import com.didi.live.R;
import com.didi.live.TestHost;
import com.didi.live.dao.ChatDbHelper;
import com.didi.live.socket.YzMessage;
import com.didi.live.stubs.server.StubBackend;
import com.didi.live.ui.view.GiftUserBarView;
import com.didi.live.ui.view.GlobalGiftAnimationView;
import com.didi.live.ui.view.giftanimation.giftpopup.GiftPopupView;
import com.didi.live.ui.view.home_page.HomePageBigLiveItemView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Gifts seen in a live room, from the start (the first room on the home list): a gift sent in the
 * room plays full screen on the WorldSurfaceView when its combo level is 3 or less and pops up
 * otherwise; a big gift sent in another room (IM cid 4000) floats across as a banner for its full
 * time.
 */
@RunWith(RobolectricTestRunner.class)
public class RoomGiftTest {

    /**
     * The room id that room-server gift messages are pushed to. A broadcast naming this room as
     * its roomId is expected to show no banner.
     */
    private static final int ROOM = 10002;

    @After
    public void tearDown() throws Exception {
        // Ends the program before the chat databases are closed.
        TestHost.endProgram();
        ChatDbHelper.closeAll();
    }

    private static ViewerLiveActivity enterFirstRoom() throws Exception {
        // The home list fills asynchronously, so the test waits for a big live item, clicks the
        // first one, and waits until enterRoomResult is set before returning.
        View home = TestHost.startMain().getWindow().getDecorView();
        assertTrue(TestHost.waitFor(() -> !TestHost.views(home, HomePageBigLiveItemView.class).isEmpty()));
        TestHost.views(home, HomePageBigLiveItemView.class).get(0).findViewById(R.id.item_layout).performClick();
        final ViewerLiveActivity live = TestHost.open(TestHost.nextStartedActivity());
        assertTrue(TestHost.waitFor(() -> live.enterRoomResult != null));
        return live;
    }

    /** What the room server pushes when 10004 (大橙子) gives the anchor num of gift gid. */
    private static void giftInRoom(int gid, int num) {
        // Gift messages use cid 10036. The JSON is built by concatenation, so gid and num go in
        // unquoted as numbers.
        StubBackend.room().push(ROOM, new YzMessage.Builder().setCid(10036).setJson("{\"code\":1,\"gid\":" + gid
                + ",\"num\":" + num + ",\"fromuser\":{\"uid\":\"10004\",\"nickname\":\"大橙子\",\"level\":8,"
                + "\"face\":\"img/10004.jpg\"},\"touser\":{\"uid\":\"10002\",\"nickname\":\"小雪\",\"level\":5}}").build());
    }

    private static void broadcast(int gid, int fromRoom) {
        // An IM message with cid 4000 to uid 10001. The msgid joins gid and room, so gid 20010
        // from room 10004 gives b-20010-10004 and each broadcast has its own id.
        StubBackend.im().push(10001, new YzMessage.Builder().setCid(4000).setUid(10001).setJson(
                "{\"content\":\"大橙子在TA的直播间送出了大礼\",\"priority\":5,\"msgid\":\"b-" + gid + "-" + fromRoom + "\","
                        + "\"user\":{\"uid\":10004,\"nickname\":\"大橙子\",\"face\":\"img/10004.jpg\",\"level\":8},"
                        + "\"info\":{\"content\":\"大橙子在" + fromRoom + "送出大礼\",\"gid\":" + gid + ",\"roomId\":" + fromRoom + "}}").build());
    }

    @Test
    public void aSmallComboPlaysFullScreenAndALargerOnePopsUp() throws Exception {
        ViewerLiveActivity live = enterFirstRoom();
        View surface = live.findViewById(R.id.world_surface_view);
        GiftUserBarView bar = (GiftUserBarView) live.findViewById(R.id.user_bar);

        // 龙虾（组合等级 1）：全屏动画，送礼人条显示谁送了什么
        giftInRoom(20008, 1);
        // Gift 20008 with num 1 should start the animation and show the world surface view. The
        // bar's first TextView holds the sender's nickname and its second holds the gift name.
        assertTrue(TestHost.waitFor(() -> live.aboveView.isGiftAnimating() && surface.isShown()));
        assertTrue(TestHost.waitFor(() -> bar.isShown()));
        assertEquals("大橙子", ((TextView) TestHost.views(bar, TextView.class).get(0)).getText().toString());
        assertTrue(TestHost.views(bar, TextView.class).get(1).getText().toString().contains("龙虾"));
        // Loops the looper in 100 ms steps until the animation ends, for at most 60 seconds of
        // wall time. The assert after the loop fails if that limit was reached first.
        for (long end = System.currentTimeMillis() + 60000; live.aboveView.isGiftAnimating()
                && System.currentTimeMillis() < end; ) {
            TestHost.runLooper(100);
        }
        assertFalse(live.aboveView.isGiftAnimating());

        // 钻石以外的礼物（棒棒糖）不弹；玫瑰（组合等级 5）弹出，不放全屏
        giftInRoom(1002, 1);
        // Gift 1002 is pushed first and is not checked. Gift 1001 with num 3 is expected to pop
        // up, with no full-screen animation and no surface shown.
        giftInRoom(1001, 3);
        GiftPopupView popup = (GiftPopupView) live.aboveView.findViewById(R.id.gift_popup_view1);
        assertTrue(TestHost.waitFor(() -> popup.isShown()));
        // Any 送出 text and spacing in the name field are stripped before the comparison.
        assertEquals("玫瑰", ((TextView) popup.findViewById(R.id.tv_gift_name)).getText().toString().replace("送出", "").trim());
        assertTrue(((TextView) popup.findViewById(R.id.tv_from)).getText().toString().contains("大橙子"));
        assertFalse(live.aboveView.isGiftAnimating());
        assertFalse(surface.isShown());
    }

    @Test
    public void anotherRoomsBigGiftFloatsAcrossForItsFullTime() throws Exception {
        ViewerLiveActivity live = enterFirstRoom();
        // Frames run so the room's views are laid out before any banner is added.
        TestHost.runFrames(live, 100);

        // 本房间的广播、不是红酒或丘比特的广播：不显示
        broadcast(20010, ROOM);
        // One second of looping gives the two earlier broadcasts time to be handled. Neither
        // should add a banner: one names this room, the other carries gift 20008.
        broadcast(20008, 10004);
        TestHost.runLooper(1000);
        assertTrue(TestHost.views(live.aboveView, GlobalGiftAnimationView.class).isEmpty());

        // 别的房间送出红酒：横幅从右飘到左，8 秒飘完才移除
        broadcast(20010, 10004);
        // The banner's first TextView shows info.content. After 7 seconds it is still attached and
        // left of half the view's width. It detaches only at least 7900 ms after it was first
        // seen.
        assertTrue(TestHost.waitFor(() -> !TestHost.views(live.aboveView, GlobalGiftAnimationView.class).isEmpty()));
        long shown = System.currentTimeMillis();
        GlobalGiftAnimationView banner = TestHost.views(live.aboveView, GlobalGiftAnimationView.class).get(0);
        assertEquals("大橙子在10004送出大礼", TestHost.views(banner, TextView.class).get(0).getText().toString());
        TestHost.runLooper(7000);
        assertTrue(banner.getParent() != null);
        assertTrue(banner.getTranslationX() < 0.5f * live.aboveView.getWidth());
        assertTrue(TestHost.waitFor(() -> banner.getParent() == null));
        assertTrue(System.currentTimeMillis() - shown >= 7900);
    }
}
