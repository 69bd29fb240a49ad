package com.didi.live.api;

import com.didi.live.TestHost;
import com.didi.live.dao.ChatDbHelper;
import com.didi.live.entity.netbean.SyncMeResp;
import com.didi.live.entity.zone.AcquireShareTaskBean;
import com.didi.live.stubs.server.StubBackend;
import com.didi.live.util.UserSession;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;

/**
 * The cached HTTP call: the callback of a cached request gets the reply kept from the last call
 * first, then the fresh one.
 */
@RunWith(RobolectricTestRunner.class)
public class CachedCallTest {

    @After
    public void tearDown() {
        // Runs after each test, so database helpers opened during the calls do not carry over into
        // the next test.
        ChatDbHelper.closeAll();
    }

    private static List<String> call() throws InterruptedException {
        final List<String> got = new ArrayList<>();
        ApiRequests.getShareTask(new CacheCallback<AcquireShareTaskBean>() {
            @Override
            public void onCacheLoaded(AcquireShareTaskBean cache) {
                got.add("cache:" + cache.getData().get(0).getTitle());
            }

            @Override
            public void onSucceeded(AcquireShareTaskBean fresh) {
                got.add("net:" + fresh.getData().get(0).getTitle());
            }
        });
        // Runs the looper for up to 100 × 50 ms, about 5 s, and stops as soon as a "net:" entry is
        // recorded. A "cache:" entry alone does not end the wait, so both callbacks of one call
        // are captured.
        for (int i = 0; i < 100 && !got.toString().contains("net:"); i++) {
            TestHost.runLooper(50);
        }
        return got;
    }

    @Test
    public void theCachedReplyComesFirstThenTheFreshOne() throws Exception {
        StubBackend.start();
        SyncMeResp resp = new SyncMeResp();
        resp.user = new SyncMeResp.UserEntity();
        // Saves a signed-in session for user 10001 before any request is made.
        UserSession.saveLogin("10001", "stub-token-10001", resp, 1);

        StubBackend.http().respond(ApiConfig.URL_SHARE_TASK, "{\"code\":1,\"data\":[{\"sid\":1,\"title\":\"first\"}]}");
        // Nothing has been kept yet, so only the fresh reply arrives.
        assertEquals(asList("net:first"), call());

        StubBackend.http().respond(ApiConfig.URL_SHARE_TASK, "{\"code\":1,\"data\":[{\"sid\":2,\"title\":\"second\"}]}");
        // The reply kept from the first call ("first") arrives before the new server reply
        // ("second").
        assertEquals(asList("cache:first", "net:second"), call());
    }
}
