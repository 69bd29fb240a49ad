package com.didi.live.ui.fragment;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.didi.live.R;
import com.didi.live.TestHost;
import com.didi.live.api.ApiConfig;
import com.didi.live.dao.ChatDbHelper;
import com.didi.live.stubs.server.StubBackend;
import com.didi.live.ui.activity.MainActivity;
import com.didi.live.ui.activity.ViewerLiveActivity_;
import com.didi.live.ui.activity.WebViewActivity_;
import com.didi.live.ui.activity.zone.OtherZonePageFragmentActivity_;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import me.angeldevil.autoscrollviewpager.AutoScrollViewPager;

import static org.junit.Assert.assertEquals;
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
}
