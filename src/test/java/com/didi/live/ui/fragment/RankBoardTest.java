package com.didi.live.ui.fragment;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.didi.live.R;
import com.didi.live.TestHost;
import com.didi.live.api.ApiConfig;
import com.didi.live.dao.ChatDbHelper;
import com.didi.live.stubs.server.StubBackend;
import com.didi.live.stubs.server.StubHttpServer;
import com.didi.live.ui.activity.MainActivity;
import com.didi.live.ui.activity.rank_list.MyRankActivitiy_;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The home title bar's rank page: the popularity, rich and fans boards show the top three and the
 * rows after them, page on, switch between their two boards, and "my rank" beyond the list opens
 * the my-rank screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class RankBoardTest {

    @After
    public void tearDown() {
        ChatDbHelper.closeAll();
    }

    /** A board reply: the names ranked from firstRank on. */
    private static String board(String key, int myRank, int firstRank, String... names) {
        StringBuilder json = new StringBuilder("{\"code\":1,\"datakey\":\"" + key + "\",\"myrank\":" + myRank + ",\"ranklist\":[");
        for (int i = 0; i < names.length; i++) {
            json.append(i == 0 ? "" : ",").append("{\"uid\":").append(20000 + firstRank + i)
                    .append(",\"nickname\":\"").append(names[i]).append("\",\"rankId\":").append(firstRank + i)
                    .append(",\"score\":").append(1000 - firstRank - i).append(",\"level\":2}");
        }
        return json.append("]}").toString();
    }

    private static List<String> tap(MainActivity main, String label) throws Exception {
        View screen = main.getWindow().getDecorView();
        TestHost.shownView(screen, label).performClick();
        TestHost.runLooper(1000);
        return TestHost.shownTexts(screen);
    }

    /** A finger drawn up the list and lifted, as a user scrolls to its end. */
    private static void swipeUp(View list) {
        long t = SystemClock.uptimeMillis();
        float x = list.getWidth() / 2f;
        float from = list.getHeight() * 0.8f;
        float to = list.getHeight() * 0.2f;
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, from, 0));
        for (int i = 1; i <= 10; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 50, MotionEvent.ACTION_MOVE, x, from + (to - from) * i / 10, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 600, MotionEvent.ACTION_UP, x, to, 0));
    }

    private static String lastField(String url, String field) {
        List<StubHttpServer.Received> sent = StubBackend.http().requestsTo(url);
        return sent.get(sent.size() - 1).fields.get(field);
    }

    @Test
    public void theBoardsShowTopThreeAndPagesSwitchTheirBoardsAndOpenMyRank() throws Exception {
        MainActivity main = TestHost.startMain(
                "URL_ONLINE_RANK_PAGED", board("k1", 40, 1, "T1", "T2", "T3", "T4", "T5"),
                "URL_ONLINE_RANK_BOARD", board("d1", 2, 1, "D1", "D2", "D3"),
                // an empty week board: the rich board shows its tip instead
                "URL_LAST_WEEK_RANK", "{\"code\":-7001,\"msg\":\"\"}",
                "URL_WEEK_RANK", board("f1", 5, 1, "F1", "F2", "F3", "F4"));
        StubHttpServer http = StubBackend.http();

        main.findViewById(R.id.tv_second_tab).performClick();
        // the day board is loaded first; a tap while a board loads is ignored
        assertTrue(TestHost.waitFor(() -> TestHost.shownTexts(main.getWindow().getDecorView()).contains("D1")));
        List<String> shown = tap(main, "总榜");
        assertTrue(shown.toString(), shown.containsAll(asList("T1", "T2", "T3", "T4", "T5", "40")));
        assertEquals("1", lastField(ApiConfig.URL_ONLINE_RANK_PAGED, "page"));

        http.respond(ApiConfig.URL_ONLINE_RANK_PAGED, board("k1", 40, 6, "T6"));
        PullToRefreshListView rankList = (PullToRefreshListView) main.findViewById(R.id.plv_rank_list);
        swipeUp(rankList);
        TestHost.runFrames(main, 1000);
        assertTrue(TestHost.waitFor(() -> http.requestsTo(ApiConfig.URL_ONLINE_RANK_PAGED).size() == 2));
        // the new row is at the list's end: the user scrolls on to it
        TestHost.runLooper(500);
        ListView rows = rankList.getRefreshableView();
        rows.setSelection(rows.getCount() - 1);
        TestHost.runFrames(main, 500);
        assertTrue(TestHost.shownTexts(main.getWindow().getDecorView()).contains("T6"));
        assertEquals("2", lastField(ApiConfig.URL_ONLINE_RANK_PAGED, "page"));
        assertEquals("k1", lastField(ApiConfig.URL_ONLINE_RANK_PAGED, "datakey"));

        main.findViewById(R.id.ll_my_rank).performClick();
        Intent myRank = TestHost.nextStartedActivity();
        assertEquals(MyRankActivitiy_.class.getName(), myRank.getComponent().getClassName());
        assertEquals("k1", myRank.getStringExtra("dataKey"));

        shown = tap(main, "日榜");
        assertTrue(shown.toString(), shown.containsAll(asList("D1", "D2", "D3")));
        assertFalse(shown.contains("T1"));

        shown = tap(main, "富豪榜");
        assertTrue(shown.toString(), shown.contains(main.getString(R.string.rich_week_list_empty_tips)));
        // the week board filled: my own row (rank 4) is marked in orange
        http.respond(ApiConfig.URL_LAST_WEEK_RANK, board("r1", 4, 1, "R1", "R2", "R3", "R4"));
        tap(main, "总榜");
        assertTrue(tap(main, "周榜").contains("R4"));
        assertEquals(main.getResources().getColor(R.color.orange_text_color),
                ((TextView) TestHost.shownView(main.getWindow().getDecorView(), "4")).getCurrentTextColor());

        shown = tap(main, "粉丝榜");
        assertTrue(shown.toString(), shown.containsAll(asList("F1", "F2", "F3", "F4")));
        assertEquals("0", lastField(ApiConfig.URL_WEEK_RANK, "lastweek"));
        http.respond(ApiConfig.URL_WEEK_RANK, board("f2", 0, 1, "L1", "L2", "L3"));
        shown = tap(main, "上周榜");
        assertTrue(shown.toString(), shown.containsAll(asList("L1", "L2", "L3")));
        assertFalse(shown.contains("F1"));
        assertEquals("1", lastField(ApiConfig.URL_WEEK_RANK, "lastweek"));

        // this week's four rows, then to another board and back: the board now holds three
        http.respond(ApiConfig.URL_WEEK_RANK, board("f1", 5, 1, "F1", "F2", "F3", "F4"));
        assertTrue(tap(main, "周榜").contains("F4"));
        http.respond(ApiConfig.URL_WEEK_RANK, board("f3", 5, 1, "G1", "G2", "G3"));
        tap(main, "人气榜");
        shown = tap(main, "粉丝榜");
        assertTrue(shown.toString(), shown.containsAll(asList("G1", "G2", "G3")));
        // the old board's fourth row is gone from the list
        assertFalse(shown.toString(), shown.contains("F4"));
    }
}
