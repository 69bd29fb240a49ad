/*
 * Drives several starts of the app against the stub backend and checks the requests the app sends
 * by itself. The requests helper waits on the stub server's log of requests per URL, and restart
 * simulates the next launch of the signed-in app. Between starts the test changes the stub's
 * canned responses, which moves the client report from failing to succeeding and stops flagging
 * catalogs. tearDown waits for the IM connection and closes the databases so no start-up work
 * spills into the next test.
 */
package com.didi.live.helper;

import com.didi.live.TestHost;
import com.didi.live.api.ApiConfig;
import com.didi.live.dao.ChatDbHelper;
import com.didi.live.entity.netbean.ZuojiaHotData;
import com.didi.live.stubs.server.StubBackend;
import com.didi.live.stubs.server.StubHttpServer;
import com.didi.live.ui.activity.LaunchActivity_;
import com.didi.live.ui.activity.MainActivity;
import com.didi.live.util.UserSession;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/**
 * What the app does by itself at each start: the client report (at most once a day; a failed one
 * is sent again) and the hot-data check, which fetches the catalogs the server flags and then
 * sends the md5 of what it kept.
 */
@RunWith(RobolectricTestRunner.class)
public class BootstrapTest {

    @After
    public void tearDown() throws InterruptedException {
        TestHost.awaitImOnline();
        ChatDbHelper.closeAll();
    }

    /** Waits up to 10 s until the server has had count requests to url, and returns them. */
    private static List<StubHttpServer.Received> requests(String url, int count) throws InterruptedException {
        // Up to 200 rounds of 50 ms of looper time, about 10 s, stopping early once count requests
        // have arrived.
        for (int i = 0; i < 200 && StubBackend.http().requestsTo(url).size() < count; i++) {
            TestHost.runLooper(50);
        }
        // Extra looper time after the requests arrive lets the app handle the responses before the
        // caller checks cached state.
        TestHost.runLooper(200);
        return StubBackend.http().requestsTo(url);
    }

    /** The next start of the signed-in app: the launcher opens the main screen itself. */
    private static MainActivity restart() throws Exception {
        // Building the launcher with setup runs its start-up, which starts the main screen;
        // opening that intent gives the state of a fresh launch.
        Robolectric.buildActivity(LaunchActivity_.class).setup();
        return TestHost.open(TestHost.nextStartedActivity());
    }

    @Test
    public void theClientReportGoesOutOnceADayAndTheHotDataCheckFetchesTheFlaggedCatalogsByMd5() throws Exception {
        // 新的进程：上次上报的日子和会话都从存储读（这里还都没有）
        Field uploader = DailyLogUploader.class.getDeclaredField("instance");
        uploader.setAccessible(true);
        uploader.set(null, null);
        UserSession.clearSession(UserSession.getInstance());
        StubBackend.start();
        TestHost.provideImService();
        // 第一次上报时服务器出错
        StubBackend.http().respond(ApiConfig.URL_CLIENT_INFO, "<html>502</html>");
        // The check flags both catalogs, so the app fetches the car and the expression hot data.
        StubBackend.http().respond(ApiConfig.URL_CHECK_HOT_DATA,
                "{\"code\":1,\"msg\":\"\",\"motoring\":true,\"expression\":true}");
        StubBackend.http().respond(ApiConfig.URL_ZUOJIA_HOT_DATA, "{\"code\":1,\"msg\":\"\",\"motringMd5\":\"car-v3\","
                + "\"data\":[{\"mid\":1,\"name\":\"跑车\",\"md5\":\"c1\"},{\"mid\":2,\"name\":\"游艇\",\"md5\":\"c2\"}]}");
        // 表情目录这次取失败：不留下
        StubBackend.http().respond(ApiConfig.URL_EXPRESSION_HOT_DATA, "{\"code\":-1,\"msg\":\"忙\"}");

        TestHost.open(TestHost.signInThroughLauncher("10001", "123456"));
        Map<String, String> report = requests(ApiConfig.URL_CLIENT_INFO, 1).get(0).fields;
        assertEquals(UserSession.getAppVersion(), report.get("version"));
        Map<String, String> check = requests(ApiConfig.URL_CHECK_HOT_DATA, 1).get(0).fields;
        // Nothing is cached before the first check, so both md5 fields are empty: "10001" + " " +
        // "" + " " + "" gives "10001" followed by two spaces.
        assertEquals("10001  ", check.get("uid") + " " + check.get("motringMd5") + " " + check.get("expressionMd5"));
        requests(ApiConfig.URL_ZUOJIA_HOT_DATA, 1);
        requests(ApiConfig.URL_EXPRESSION_HOT_DATA, 1);
        ZuojiaHotData cars = HotDataManager.getInstance().getCachedHotData(ZuojiaHotData.class, "hot_data_zuojia");
        // Both cars are kept with the catalog md5 car-v3, while the failed expression fetch leaves
        // nothing cached.
        assertEquals("car-v3 2 游艇", cars.motringMd5 + " " + cars.data.size() + " " + cars.data.get(1).name);
        assertNull(HotDataManager.getInstance().getCachedExpressionData());

        // 同一天再启动：上次失败，再报一次；检查带上留下的座驾 md5
        StubBackend.http().respond(ApiConfig.URL_CLIENT_INFO, "{\"code\":1,\"msg\":\"\"}");
        // This check reply flags no catalog, so the car hot data is not fetched again on this
        // start.
        StubBackend.http().respond(ApiConfig.URL_CHECK_HOT_DATA, "{\"code\":1,\"msg\":\"\"}");
        restart();
        assertEquals(2, requests(ApiConfig.URL_CLIENT_INFO, 2).size());
        check = requests(ApiConfig.URL_CHECK_HOT_DATA, 2).get(1).fields;
        // "car-v3 " means the kept car md5 is sent and the expression md5 stays empty, since that
        // catalog was never cached.
        assertEquals("car-v3 ", check.get("motringMd5") + " " + check.get("expressionMd5"));
        assertEquals(1, StubBackend.http().requestsTo(ApiConfig.URL_ZUOJIA_HOT_DATA).size());

        // 这一天已经报过：不再报
        restart();
        requests(ApiConfig.URL_CHECK_HOT_DATA, 3);
        // The third start still sends the check, but the report count stays 2 because the second
        // report succeeded on the same day.
        assertEquals(2, StubBackend.http().requestsTo(ApiConfig.URL_CLIENT_INFO).size());
    }
}
