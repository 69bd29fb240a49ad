/*
 * Exercises the main screen's home side through Robolectric: the hot list's banners, the follow
 * tab's recommended anchors, the broadcast marquee, the messages tab's search and the side menu's
 * account summary. Each test starts the main screen through TestHost, often passing ApiConfig URL
 * names paired with stub answers. It then taps views, runs the looper or frames, and reads the
 * shown texts, the started intents and the requests StubBackend recorded. Helpers build raw taps,
 * IM text pushes, searches, marquee polls and the self-user JSON. Singletons such as
 * LoopBroadcastManager keep state between tests in one JVM, so a test resets what it depends on.
 */
package com.didi.live.ui.fragment;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.didi.live.R;
import com.didi.live.TestHost;
import com.didi.live.api.ApiConfig;
import com.didi.live.dao.ChatDbHelper;
import com.didi.live.helper.LevelResources;
import com.didi.live.helper.LoopBroadcastManager;
import com.didi.live.socket.YzMessage;
import com.didi.live.stubs.server.StubBackend;
import com.didi.live.stubs.server.StubHttpServer;
import com.didi.live.ui.activity.MainActivity;
import com.didi.live.ui.activity.ViewerLiveActivity_;
import com.didi.live.ui.activity.WebViewActivity_;
import com.didi.live.ui.activity.zone.OtherZonePageFragmentActivity_;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import me.angeldevil.autoscrollviewpager.AutoScrollViewPager;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The main screen's home side, from the start: the hot list's banners, the recommended anchors of
 * an empty follow list, the marquee, the messages tab's search and the side menu's account summary.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    @After
    public void tearDown() {
        // Closes the chat databases that startMain and the IM pushes may have opened.
        ChatDbHelper.closeAll();
    }

    /** A finger put down on the view and lifted. */
    private static void tapView(View view) {
        // Down and up share downTime t and come 50 ms apart at (10, 10) in view coordinates, so
        // the pager's own touch handling decides which banner was hit.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, 10, 0));
    }

    @Test
    public void aBannerShowsInTheHotListAndATapOpensItsRoomZoneOrPage() throws Exception {
        // The url field holds a room id for opentype 1, a uid for opentype 2 and a page address
        // for opentype 3.
        String banners = "{\"code\":1,\"bannerMd5\":\"b2\",\"data\":["
                + "{\"imgurl\":\"/b/1.jpg\",\"url\":\"30003\",\"opentype\":1,\"os\":\"android\",\"stime\":0,\"etime\":4102444800000},"
                + "{\"imgurl\":\"/b/2.jpg\",\"url\":\"40004\",\"opentype\":2,\"os\":\"android\",\"stime\":0,\"etime\":4102444800000},"
                // for the other platform: left out
                + "{\"imgurl\":\"/b/3.jpg\",\"url\":\"50005\",\"opentype\":1,\"os\":\"ios\",\"stime\":0,\"etime\":4102444800000},"
                + "{\"imgurl\":\"/b/4.jpg\",\"url\":\"http://page.example/act\",\"opentype\":3,\"os\":\"android\",\"stime\":0,\"etime\":4102444800000}]}";
        // the hot-data check leaves the banners to the hot list, which has none cached yet
        String check = "{\"code\":1,\"banner\":false}";
        // startMain takes URL names, each followed by its answer.
        MainActivity main = TestHost.startMain("URL_CHECK_HOT_DATA", check, "URL_BANNER_HOT_DATA", banners);
        TestHost.runLooper(1000);
        AutoScrollViewPager pager = (AutoScrollViewPager) main.findViewById(R.id.adver_viewpager);
        assertTrue(pager.isShown());
        // Four banners minus the one for ios leaves 3.
        assertEquals(3, pager.getAdapter().getCount());

        // The tap on the first page, opentype 1, opens room 30003 as the int extra roomId.
        tapView(pager);
        Intent room = TestHost.nextStartedActivity();
        assertEquals(ViewerLiveActivity_.class.getName(), room.getComponent().getClassName());
        assertEquals(30003, room.getIntExtra("roomId", 0));

        // After 3500 ms of frames the pager has moved one page, as this tap's result shows: the
        // opentype 2 banner opens a zone with uid "40004" as a string extra.
        TestHost.runFrames(main, 3500);
        tapView(pager);
        Intent zone = TestHost.nextStartedActivity();
        assertEquals(OtherZonePageFragmentActivity_.class.getName(), zone.getComponent().getClassName());
        assertEquals("40004", zone.getStringExtra("uid"));

        TestHost.runFrames(main, 3500);
        // The third shown banner, opentype 3, opens the web page with its address as the url
        // extra.
        tapView(pager);
        Intent page = TestHost.nextStartedActivity();
        assertEquals(WebViewActivity_.class.getName(), page.getComponent().getClassName());
        assertEquals("http://page.example/act", page.getStringExtra("url"));

        // the next start shows the banners that this version of the app cached, without asking again
        main = TestHost.startMain("URL_CHECK_HOT_DATA", check);
        pager = (AutoScrollViewPager) main.findViewById(R.id.adver_viewpager);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(0, StubBackend.http().requestsTo(ApiConfig.URL_BANNER_HOT_DATA).size());

        // over to the follow tab (the hot list's view goes) and back: the banners show once each
        View screen = main.getWindow().getDecorView();
        TestHost.shownView(screen, "关注").performClick();
        TestHost.runFrames(main, 500);
        TestHost.shownView(screen, "热门").performClick();
        TestHost.runFrames(main, 500);
        pager = (AutoScrollViewPager) main.findViewById(R.id.adver_viewpager);
        // A count of 6 here would mean the banners were added again when the hot list returned.
        assertEquals(3, pager.getAdapter().getCount());
    }

    /** A text from uid to the signed-in user, as the IM server pushes it on. */
    private static void pushText(String uid, String nickname, String content) throws Exception {
        // Waits up to 200 rounds of 50 ms looper time for user 10001 to be online at the IM stub;
        // the push's boolean result is asserted below.
        for (int i = 0; i < 200 && !StubBackend.im().isOnline(10001); i++) {
            TestHost.runLooper(50);
        }
        // The msgid joins the sender uid with System.nanoTime, so two texts from one sender get
        // distinct ids; the content goes into the JSON unescaped.
        assertTrue(StubBackend.im().push(10001, new YzMessage.Builder().setCid(2005).setExtend1(2001).setUid(10001)
                .setJson("{\"touid\":\"10001\",\"content\":\"" + content + "\",\"msgid\":\"" + uid + "-" + System.nanoTime()
                        + "\",\"userinfo\":{\"uid\":\"" + uid + "\",\"nickname\":\"" + nickname + "\"}}")
                .build()));
    }

    private static List<String> search(Activity page, String keyword) throws Exception {
        ((EditText) page.findViewById(R.id.et_search)).setText(keyword);
        // 500 ms of looper time lets the search run before the shown texts are read.
        TestHost.runLooper(500);
        return TestHost.shownTexts(page.getWindow().getDecorView());
    }

    @Test
    public void theMessagesTabSearchShowsFriendAndChatRecordSections() throws Exception {
        // Three friends; only the first two nicknames contain "雪".
        MainActivity main = TestHost.startMain("URL_GET_FRIEND_LIST", "{\"code\":1,\"friends\":["
                + "{\"uid\":\"10002\",\"nickname\":\"小雪\",\"sex\":2,\"level\":5},"
                + "{\"uid\":\"10003\",\"nickname\":\"雪人\",\"sex\":1,\"level\":9},"
                + "{\"uid\":\"10004\",\"nickname\":\"大橙子\",\"sex\":1,\"level\":1}]}");
        // Two texts from 10002 become the chat records that the search looks through.
        pushText("10002", "小雪", "周末去直播吧");
        pushText("10002", "小雪", "下雪了");
        TestHost.runLooper(1000);

        main.findViewById(R.id.tv_tab_zhaixin).performClick();
        TestHost.runLooper(300);
        main.findViewById(R.id.ib_search).performClick();
        Activity page = TestHost.open(TestHost.nextStartedActivity());

        // "直播吧" matches only the first text and no nickname, so only the chat record section
        // shows.
        List<String> shown = search(page, "直播吧");
        assertTrue(shown.toString(), shown.contains("聊天记录"));
        assertFalse(shown.contains("寨友"));

        // "雪" matches the nicknames 小雪 and 雪人 and the text "下雪了", but not 大橙子.
        shown = search(page, "雪");
        assertTrue(shown.toString(), shown.containsAll(asList("寨友", "小雪", "雪人", "聊天记录")));
        assertFalse(shown.contains("大橙子"));

        shown = search(page, "没有这个人");
        // With no match, the page shows search_no_result formatted with the keyword.
        assertTrue(shown.toString(), shown.contains(page.getString(R.string.search_no_result, "没有这个人")));
    }

    @Test
    public void withNoFollowsTheRecommendedAnchorsAreFollowedInOneCall() throws Exception {
        MainActivity main = TestHost.startMain();
        View screen = main.getWindow().getDecorView();
        // no followed rooms; the recommendations hold the user himself, who is left out
        StubBackend.http().respond(ApiConfig.URL_HOME_PAGE_HOUSES, "{\"code\":1,\"rooms\":[],\"recommend\":["
                + "{\"uid\":10005,\"nickname\":\"阿花\",\"level\":3},{\"uid\":10001,\"nickname\":\"我自己\"},"
                + "{\"uid\":10006,\"nickname\":\"阿草\",\"level\":3},{\"uid\":10007,\"nickname\":\"阿木\",\"level\":3}]}");
        // The follow call is answered with just code 1.
        StubBackend.http().respond(ApiConfig.URL_FRIENDS_BY_UIDS, "{\"code\":1}");
        TestHost.shownView(screen, "关注").performClick();
        TestHost.runFrames(main, 1000);
        TestHost.runLooper(1000);
        List<String> shown = TestHost.shownTexts(screen);
        assertTrue(shown.toString(), shown.containsAll(asList("阿花", "阿草", "阿木")));
        // Uid 10001 is the signed-in user, so his entry is left out of the recommendations.
        assertFalse(shown.contains("我自己"));

        // a tap takes 阿草 out of the selection
        GridView grid = (GridView) main.findViewById(R.id.anchor_grideview);
        // Position 1 is 阿草 because the user's own entry is dropped, leaving 阿花, 阿草 and 阿木 in that
        // order.
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        // once followed, the list holds their rooms
        StubBackend.http().respond(ApiConfig.URL_HOME_PAGE_HOUSES, "{\"code\":1,\"rooms\":["
                + "{\"roomId\":20005,\"uid\":10005,\"nickname\":\"阿花\",\"introduce\":\"阿花的房间\",\"haveMC\":1}]}");
        // The rooms answer changed before this click, so the refresh after following shows 阿花's
        // room.
        main.findViewById(R.id.care_btn).performClick();
        TestHost.runFrames(main, 1000);
        TestHost.runLooper(1000);
        List<StubHttpServer.Received> sent = StubBackend.http().requestsTo(ApiConfig.URL_FRIENDS_BY_UIDS);
        assertEquals(1, sent.size());
        // The remaining uids, 10005 and 10007, go comma-joined in one request, together with the
        // signed-in uid.
        assertEquals("10005,10007", sent.get(0).fields.get("uids"));
        assertEquals("10001", sent.get(0).fields.get("uid"));
        shown = TestHost.shownTexts(screen);
        assertTrue(shown.toString(), shown.contains("阿花的房间"));
        // Once rooms exist, the recommendation grid with 阿木 is no longer shown.
        assertFalse(shown.contains("阿木"));
    }

    /** What the marquee shows within ms, as soon as it shows text. */
    private static String marqueeText(View marquee, String text, long ms) throws Exception {
        // The marquee's first child is the text view that holds the current broadcast.
        TextView content = (TextView) ((ViewGroup) marquee).getChildAt(0);
        // Stops once the marquee shows the expected text or ms of wall-clock time pass, running 50
        // ms of looper per round.
        for (long end = System.currentTimeMillis() + ms; System.currentTimeMillis() < end
                && !(marquee.isShown() && text.contentEquals(content.getText())); ) {
            TestHost.runLooper(50);
        }
        // Returns whatever text shows even without a match, or null when the marquee is hidden, so
        // a failed assertion reports what appeared.
        return marquee.isShown() ? content.getText().toString() : null;
    }

    @Test
    public void theMarqueeShowsTheLoopBroadcastsInTurn() throws Exception {
        // as in a fresh process: no broadcasts fetched yet (the manager outlives one test's app here)
        LoopBroadcastManager.getInstance().setLastBroadcastTime(0);
        MainActivity main = TestHost.startMain("URL_LOOP_BROADCAST", "{\"code\":1,\"radio\":["
                + "{\"content\":\"阿花开播了\",\"msgid\":\"l1\",\"inter\":1},"
                // no content of its own: the room's content shows
                + "{\"content\":\"\",\"msgid\":\"l2\",\"inter\":1,\"info\":{\"content\":\"阿草送出火箭\",\"roomId\":20006}}]}");
        View marquee = main.findViewById(R.id.roomHomepageBroadcastView);
        // Each poll waits up to 3000 ms; the third returning to 阿花开播了 shows that the two
        // broadcasts rotate.
        assertEquals("阿花开播了", marqueeText(marquee, "阿花开播了", 3000));
        assertEquals("阿草送出火箭", marqueeText(marquee, "阿草送出火箭", 3000));
        assertEquals("阿花开播了", marqueeText(marquee, "阿花开播了", 3000));
        // One fetch served all three turns.
        assertEquals(1, StubBackend.http().requestsTo(ApiConfig.URL_LOOP_BROADCAST).size());
    }

    private static String self(String nickname, int level, int diamond, int gold) {
        // Builds the self-user sync answer; lev is fixed at 3 while level, diamond and gold vary.
        return "{\"code\":1,\"user\":{\"uid\":10001,\"nickname\":\"" + nickname + "\",\"face\":\"img/10001.jpg\",\"sex\":1,\"lev\":3,\"level\":"
                + level + ",\"diamond\":" + diamond + ",\"gold\":" + gold + "}}";
    }

    @Test
    public void theSideMenuShowsTheAccountAndResyncsWhenItChanges() throws Exception {
        MainActivity main = TestHost.startMain("URL_SYNC_SELF_USER", self("阿明", 5, 120, 640));
        // Tapping the title face opens the side menu, and the 600 ms of frames let it show.
        main.findViewById(R.id.yiv_title_face).performClick();
        TestHost.runFrames(main, 600);
        View menu = main.findViewById(R.id.fl_left_menu);
        List<String> shown = TestHost.shownTexts(menu);
        // The uid shows with the 寨号 prefix; 120 and 640 are the diamond and gold figures.
        assertTrue(shown.toString(), shown.containsAll(asList("阿明", "寨号：10001", "120", "640")));

        // diamonds exchanged for coins: the balance changes (event 603) and the menu shows what the
        // server gives on a new sync, not the exchange's own figures
        StubBackend.http().respond(ApiConfig.URL_EXCHANGE_DIAMOND, "{\"code\":1,\"cv\":{\"diamond\":100,\"coin\":840}}");
        // The sync answer's 101 and 841 differ from the exchange's 100 and 840, so the check below
        // tells which figures the menu shows.
        StubBackend.http().respond(ApiConfig.URL_SYNC_SELF_USER, self("阿明明", 9, 101, 841));
        menu.findViewById(R.id.ll_my_diamond).performClick();
        Activity diamonds = TestHost.open(TestHost.nextStartedActivity());
        ((EditText) diamonds.findViewById(R.id.et_exchange_diamond)).setText("20");
        diamonds.findViewById(R.id.btn_exchange_diamond).performClick();
        TestHost.runLooper(1500);
        shown = TestHost.shownTexts(menu);
        assertTrue(shown.toString(), shown.containsAll(asList("阿明明", "101", "841")));
        // The name's colour follows the new level 9 through LevelResources.
        assertEquals(main.getResources().getColor(LevelResources.getLevelColor(9, false)),
                ((TextView) menu.findViewById(R.id.tv_username)).getCurrentTextColor());

        // the id row copies the uid and plays the notify tone; a second tap while it plays stops and
        // releases it and plays it anew
        List<MediaPlayer> players = new ArrayList<>();
        // Records every MediaPlayer that Robolectric creates from here on.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        menu.findViewById(R.id.ll_my_zhai_num).performClick();
        TestHost.runLooper(20);
        // The second tap comes 20 ms after the first, while the first tone is still playing.
        menu.findViewById(R.id.ll_my_zhai_num).performClick();
        TestHost.runLooper(20);
        ClipboardManager clipboard = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("10001", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("复制寨号成功", ShadowToast.getTextOfLatestToast());
        // Two players: the first reached END when the second tap released it, the second is
        // playing.
        assertEquals(2, players.size());
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(players.get(0)).getState());
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(players.get(1)).getState());
        // the tone is 100 ms long; once played, its player is released
        TestHost.runLooper(300);
        // After 300 ms of looper time the second tone has finished and its player has been
        // released.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(players.get(1)).getState());
    }
}
