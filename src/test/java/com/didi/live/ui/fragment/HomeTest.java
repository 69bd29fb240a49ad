package com.didi.live.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.didi.live.R;
import com.didi.live.TestHost;
import com.didi.live.api.ApiConfig;
import com.didi.live.dao.ChatDbHelper;
import com.didi.live.socket.YzMessage;
import com.didi.live.stubs.server.StubBackend;
import com.didi.live.ui.activity.MainActivity;
import com.didi.live.ui.activity.ViewerLiveActivity_;
import com.didi.live.ui.activity.WebViewActivity_;
import com.didi.live.ui.activity.zone.OtherZonePageFragmentActivity_;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import me.angeldevil.autoscrollviewpager.AutoScrollViewPager;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The home tab (jobs 9, 11, 12, 13, 58).
 */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    @After
    public void tearDown() {
        ChatDbHelper.closeAll();
    }

    private static void tapView(View view) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, 10, 0));
    }

    @Test
    public void aBannerShowsInTheHotListAndATapOpensItsRoomZoneOrPage() throws Exception {
        String banners = "{\"code\":1,\"bannerMd5\":\"b2\",\"data\":["
                + "{\"imgurl\":\"/b/1.jpg\",\"url\":\"30003\",\"opentype\":1,\"os\":\"android\",\"stime\":0,\"etime\":4102444800000},"
                + "{\"imgurl\":\"/b/2.jpg\",\"url\":\"40004\",\"opentype\":2,\"os\":\"android\",\"stime\":0,\"etime\":4102444800000},"
                // for the other platform: left out
                + "{\"imgurl\":\"/b/3.jpg\",\"url\":\"50005\",\"opentype\":1,\"os\":\"ios\",\"stime\":0,\"etime\":4102444800000},"
                + "{\"imgurl\":\"/b/4.jpg\",\"url\":\"http://page.example/act\",\"opentype\":3,\"os\":\"android\",\"stime\":0,\"etime\":4102444800000}]}";
        // the hot-data check leaves the banners to the hot list, which has none cached yet
        String check = "{\"code\":1,\"banner\":false}";
        MainActivity main = TestHost.startMain("URL_CHECK_HOT_DATA", check, "URL_BANNER_HOT_DATA", banners);
        TestHost.runLooper(1000);
        AutoScrollViewPager pager = (AutoScrollViewPager) main.findViewById(R.id.adver_viewpager);
        assertTrue(pager.isShown());
        assertEquals(3, pager.getAdapter().getCount());

        tapView(pager);
        Intent room = TestHost.nextStartedActivity();
        assertEquals(ViewerLiveActivity_.class.getName(), room.getComponent().getClassName());
        assertEquals(30003, room.getIntExtra("roomId", 0));

        TestHost.runFrames(main, 3500);
        tapView(pager);
        Intent zone = TestHost.nextStartedActivity();
        assertEquals(OtherZonePageFragmentActivity_.class.getName(), zone.getComponent().getClassName());
        assertEquals("40004", zone.getStringExtra("uid"));

        TestHost.runFrames(main, 3500);
        tapView(pager);
        Intent page = TestHost.nextStartedActivity();
        assertEquals(WebViewActivity_.class.getName(), page.getComponent().getClassName());
        assertEquals("http://page.example/act", page.getStringExtra("url"));

        // the next start shows the banners that this version of the app cached, without asking again
        main = TestHost.startMain("URL_CHECK_HOT_DATA", check);
        pager = (AutoScrollViewPager) main.findViewById(R.id.adver_viewpager);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(0, StubBackend.http().requestsTo(ApiConfig.URL_BANNER_HOT_DATA).size());
    }

    /** A text from uid to the signed-in user, as the IM server pushes it on. */
    private static void pushText(String uid, String nickname, String content) throws Exception {
        for (int i = 0; i < 200 && !StubBackend.im().isOnline(10001); i++) {
            TestHost.runLooper(50);
        }
        assertTrue(StubBackend.im().push(10001, new YzMessage.Builder().setCid(2005).setExtend1(2001).setUid(10001)
                .setJson("{\"touid\":\"10001\",\"content\":\"" + content + "\",\"msgid\":\"" + uid + "-" + System.nanoTime()
                        + "\",\"userinfo\":{\"uid\":\"" + uid + "\",\"nickname\":\"" + nickname + "\"}}")
                .build()));
    }

    private static List<String> search(Activity page, String keyword) throws Exception {
        ((EditText) page.findViewById(R.id.et_search)).setText(keyword);
        TestHost.runLooper(500);
        return TestHost.shownTexts(page.getWindow().getDecorView());
    }

    @Test
    public void theMessagesTabSearchShowsFriendAndChatRecordSections() throws Exception {
        MainActivity main = TestHost.startMain("URL_GET_FRIEND_LIST", "{\"code\":1,\"friends\":["
                + "{\"uid\":\"10002\",\"nickname\":\"小雪\",\"sex\":2,\"level\":5},"
                + "{\"uid\":\"10003\",\"nickname\":\"雪人\",\"sex\":1,\"level\":9},"
                + "{\"uid\":\"10004\",\"nickname\":\"大橙子\",\"sex\":1,\"level\":1}]}");
        pushText("10002", "小雪", "周末去直播吧");
        pushText("10002", "小雪", "下雪了");
        TestHost.runLooper(1000);

        main.findViewById(R.id.tv_tab_zhaixin).performClick();
        TestHost.runLooper(300);
        main.findViewById(R.id.ib_search).performClick();
        Activity page = TestHost.open(TestHost.nextStartedActivity());

        List<String> shown = search(page, "直播吧");
        assertTrue(shown.toString(), shown.contains("聊天记录"));
        assertFalse(shown.contains("寨友"));

        shown = search(page, "雪");
        assertTrue(shown.toString(), shown.containsAll(asList("寨友", "小雪", "雪人", "聊天记录")));
        assertFalse(shown.contains("大橙子"));

        shown = search(page, "没有这个人");
        assertTrue(shown.toString(), shown.contains(page.getString(R.string.search_no_result, "没有这个人")));
    }
}
