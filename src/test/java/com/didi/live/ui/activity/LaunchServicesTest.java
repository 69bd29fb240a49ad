/*
 * Checks two things a launch fetches from the stub backend besides sign-in. First, the splash ad
 * image is downloaded on one launch and checked against the server's digest; it is shown on the
 * next launch, and a download whose digest does not match is deleted. Second, the city is taken
 * from the device fix plus a server lookup, and later house lists are requested with that city.
 * Shared state lives in the stub HTTP server, the static user session and the host's device
 * location, so tearDown resets the location and closes every database helper between tests.
 */
package com.didi.live.ui.activity;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.didi.live.R;
import com.didi.live.TestHost;
import com.didi.live.api.ApiConfig;
import com.didi.live.dao.ChatDbHelper;
import com.didi.live.stubs.server.StubBackend;
import com.didi.live.stubs.server.StubHttpServer;
import com.didi.live.util.UserSession;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * What the start brings from the servers besides the sign-in: the splash ad that one launch
 * downloads and a later launch shows, and the city that the device's fix and the server's lookup
 * give.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchServicesTest {

    @After
    public void tearDown() {
        // A null name with zero coordinates puts the device back to having no fix, so the next
        // test does not start with a city.
        TestHost.setDeviceLocation(null, 0, 0);
        ChatDbHelper.closeAll();
    }

    /**
     * Signum 1 makes BigInteger treat the digest as unsigned, and %032x pads with zeros to 32
     * lowercase hex digits. A digest starting with byte 0x0f therefore renders as "0f…" and not
     * "f…".
     */
    static String md5(byte[] data) throws Exception {
        return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(data)));
    }

    /** A later launch of the app (the user is signed in now): its launcher, after its first frames. */
    private static LaunchActivity_ launch() throws Exception {
        // setup() drives the activity through create, start and resume, and the looper then runs
        // 300 ms so the launcher can post its splash request and show any stored ad.
        LaunchActivity_ launch = Robolectric.buildActivity(LaunchActivity_.class).setup().get();
        TestHost.runLooper(300);
        return launch;
    }

    @Test
    public void aSplashAdDownloadedOnOneLaunchShowsOnTheNextAndABadDownloadIsDropped() throws Exception {
        StubBackend.start();
        StubHttpServer server = StubBackend.http();
        byte[] spring = TestHost.picture(72, 128);
        server.respondBytes("/ad/spring.png", spring);
        // The digest is sent in uppercase, yet the download is still shown on the next launch, so
        // the test expects the comparison to ignore case.
        server.respond(ApiConfig.URL_SPLASH_AD, "{\"code\":1,\"imgurl\":\"" + server.getBaseUrl()
                + "/ad/spring.png\",\"splashMd5\":\"" + md5(spring).toUpperCase() + "\"}");
        TestHost.provideImService();
        assertTrue(TestHost.signInThroughLauncher("10001", "123456") != null);
        // The download starts asynchronously after sign-in, so the test polls until exactly one
        // image request has arrived.
        assertTrue(TestHost.waitFor(() -> server.requestsTo("/ad/spring.png").size() == 1));
        // the download carries the per-call stamp with the signed-in params
        assertNotNull(server.requestsTo("/ad/spring.png").get(0).fields.get("os2"));
        TestHost.runLooper(500);

        // 下次启动显示它，并报上它的 md5；这次服务器给的新图 md5 对不上
        byte[] summer = TestHost.picture(64, 64);
        server.respondBytes("/ad/summer.png", summer);
        // This reply pairs summer.png with spring's digest, so the summer bytes cannot match and
        // that download must be thrown away.
        server.respond(ApiConfig.URL_SPLASH_AD, "{\"code\":1,\"imgurl\":\"" + server.getBaseUrl()
                + "/ad/summer.png\",\"splashMd5\":\"" + md5(spring) + "\"}");
        LaunchActivity_ second = launch();
        Drawable shown = ((ImageView) second.findViewById(R.id.iv_launch_ad)).getDrawable();
        assertTrue(shown instanceof BitmapDrawable);
        // 72×128 is the size of spring, not summer's 64×64, so this proves the image stored on the
        // first launch is the one displayed.
        assertEquals(72, ((BitmapDrawable) shown).getBitmap().getWidth());
        assertEquals(128, ((BitmapDrawable) shown).getBitmap().getHeight());
        Intent next = TestHost.nextStartedActivity();
        assertEquals(MainActivity_.class.getName(), next.getComponent().getClassName());
        // The second launch still downloads the new image; the later launch shows whether it was
        // kept.
        assertTrue(TestHost.waitFor(() -> server.requestsTo("/ad/summer.png").size() == 1));
        TestHost.runLooper(500);

        // 校验失败的图已删掉：再下次启动没有广告，报的 md5 为空
        LaunchActivity_ third = launch();
        assertNull(((ImageView) third.findViewById(R.id.iv_launch_ad)).getDrawable());
        List<StubHttpServer.Received> asked = server.requestsTo(ApiConfig.URL_SPLASH_AD);
        // Each of the three launches asks once for the splash ad. The splashMd5 field reports what
        // is stored: nothing, then spring (lowercased here because the app may send either case),
        // then nothing once the bad download is gone.
        assertEquals(3, asked.size());
        assertEquals("", asked.get(0).fields.get("splashMd5"));
        assertEquals(md5(spring), asked.get(1).fields.get("splashMd5").toLowerCase());
        assertEquals("", asked.get(2).fields.get("splashMd5"));
    }

    @Test
    public void theCityComesFromTheDevicesFixAndTheServersLookup() throws Exception {
        // 没有保存过城市（同一个 JVM 里前面的测试可能存过，还在内存里）
        UserSession.saveCity(null);
        // 第一次启动：设备没有定位结果，城市记为"其他"，不查服务器
        MainActivity first = TestHost.startMain();
        StubHttpServer server = StubBackend.http();
        assertTrue(TestHost.waitFor(() -> UserSession.getCity() != null));
        assertEquals("其他", UserSession.getCity().getName());
        assertTrue(first.findViewById(R.id.tv_city_bar).isShown());
        assertEquals(0, server.requestsTo(ApiConfig.URL_GET_CITY_BY_IP).size());

        // 再次启动：设备在深圳，服务器按坐标查出城市
        TestHost.setDeviceLocation("深圳市", 22.54, 114.06);
        server.respond(ApiConfig.URL_GET_CITY_BY_IP, "{\"code\":1,\"cityCode\":440300,\"city\":\"深圳市\"}");
        launch();
        MainActivity second = TestHost.open(TestHost.nextStartedActivity());
        // The server's code 440300 decides the city id, and the shown name is the trimmed "深圳"
        // rather than the reply's "深圳市".
        assertTrue(TestHost.waitFor(() -> UserSession.getCityId() == 440300));
        assertEquals("深圳", UserSession.getCity().getName());
        assertFalse(second.findViewById(R.id.tv_city_bar).isShown());
        List<StubHttpServer.Received> lookups = server.requestsTo(ApiConfig.URL_GET_CITY_BY_IP);
        assertEquals(1, lookups.size());
        // The lookup sends the fix as "lat,lng" in the order it was set.
        assertEquals("22.54,114.06", lookups.get(0).fields.get("location"));

        // 之后的房间列表按这个城市取
        int before = server.requestsTo(ApiConfig.URL_HOME_PAGE_HOUSES).size();
        launch();
        TestHost.open(TestHost.nextStartedActivity());
        // before is taken first so the wait only counts house-list requests made by this newest
        // launch, and the last one must carry the looked-up code.
        assertTrue(TestHost.waitFor(() -> server.requestsTo(ApiConfig.URL_HOME_PAGE_HOUSES).size() > before));
        List<StubHttpServer.Received> lists = server.requestsTo(ApiConfig.URL_HOME_PAGE_HOUSES);
        assertEquals("440300", lists.get(lists.size() - 1).fields.get("cityCode"));
    }
}
