package com.didi.live.api;

import com.didi.live.TestHost;
import com.didi.live.entity.HouseUserInfo;
import com.didi.live.entity.TaskEntity;
import com.didi.live.stubs.server.StubBackend;
import com.didi.live.stubs.server.StubHttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The HTTP layer as the app calls it: an ApiRequests call reaches the server with its
 * parameters, and the reply, decoded as NetClient decodes it, reaches the callback as its typed
 * bean; a failure reaches onFailed.
 */
@RunWith(RobolectricTestRunner.class)
public class HttpLayerTest {

    private StubHttpServer server;

    @Before
    public void setUp() {
        StubBackend.start();
        server = StubBackend.http();
    }

    @Test
    public void aCallReachesTheServerAndItsReplyTheCallbackAsABean() throws Exception {
        server.respond(ApiConfig.URL_HOUSE_USER_INFO,
                "{\"code\":1,\"user\":{\"uid\":10002,\"nickname\":\"小雪 & 100%\"},\"isLike\":1,\"gag\":true}");
        final HouseUserInfo[] got = new HouseUserInfo[1];
        // Passes room 20002 and user "10002", which are expected to reach the server as the fields
        // roomid and fid.
        ApiRequests.getHouseUserInfo(20002, "10002", new UiCallback<HouseUserInfo>() {
            @Override
            public void onSucceeded(HouseUserInfo info) {
                got[0] = info;
            }

            @Override
            public void onFailed() {
            }
        });
        // Waits up to 100 × 50 ms for onSucceeded to run.
        for (int i = 0; i < 100 && got[0] == null; i++) {
            TestHost.runLooper(50);
        }

        List<StubHttpServer.Received> requests = server.requestsTo(ApiConfig.URL_HOUSE_USER_INFO);
        // Reads the last request sent to this URL, which is the one this call made.
        StubHttpServer.Received request = requests.get(requests.size() - 1);
        assertEquals("10002", request.fields.get("fid"));
        assertEquals("20002", request.fields.get("roomid"));
        assertEquals("android", request.fields.get("os"));

        assertEquals(10002, got[0].user.uid);
        assertEquals("小雪 & 100%", got[0].user.nickname);
        // The reply has isLike set to 1, and the bean's isLike() reports this as true.
        assertTrue(got[0].isLike());
        assertTrue(got[0].gag);
    }

    @Test
    public void aFailedCallReachesOnFailed() throws Exception {
        final boolean[] failed = new boolean[1];
        final Object[] succeeded = new Object[1];
        // This test sets no reply for the task list URL and expects the call to fail.
        ApiRequests.getTaskList(new UiCallback<TaskEntity>() {
            @Override
            public void onSucceeded(TaskEntity object) {
                succeeded[0] = object;
            }

            @Override
            public void onFailed() {
                failed[0] = true;
            }
        });
        // Waits only for onFailed; the success slot is then checked to be still empty.
        for (int i = 0; i < 100 && !failed[0]; i++) {
            TestHost.runLooper(50);
        }
        assertTrue(failed[0]);
        assertNull(succeeded[0]);
    }
}
