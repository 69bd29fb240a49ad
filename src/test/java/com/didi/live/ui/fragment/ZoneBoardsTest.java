/*
 * Covers the ranking screens opened from the signed-in user's zone, and another user's zone opened
 * from a board row. Each test loads a zone reply through the host, queues canned board replies on
 * the stub HTTP server, taps a zone view, and opens the activity that the tap started. The rows
 * helper builds ranked rows in which one chosen rank belongs to the signed-in user, and row
 * scrolls a list so a position's view exists before it is read. The second test follows, unfollows
 * and blocks through the other zone's buttons and menu. It then checks what was sent to the server
 * and what is recorded locally.
 */
package com.didi.live.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.didi.live.R;
import com.didi.live.TestHost;
import com.didi.live.api.ApiConfig;
import com.didi.live.dao.ChatDbHelper;
import com.didi.live.stubs.server.StubBackend;
import com.didi.live.ui.activity.MainActivity;
import com.didi.live.ui.activity.rank_list.CharmActivity_;
import com.didi.live.ui.activity.rank_list.LiveWatchingRankActvitiy_;
import com.didi.live.ui.activity.rank_list.OnLineLevelRankActivity_;
import com.didi.live.ui.activity.rank_list.RichIndexListActivity_;
import com.didi.live.ui.activity.zone.OtherZonePageFragmentActivity;
import com.didi.live.ui.activity.zone.OtherZonePageFragmentActivity_;
import com.didi.live.ui.view.YZTitleBar;
import com.didi.live.util.FriendDataManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The boards reached from my zone (charm, rich, level, watch), and another user's zone reached
 * from a board row: follow and unfollow, block.
 */
@RunWith(RobolectricTestRunner.class)
public class ZoneBoardsTest {

    /**
     * Zone reply for the signed-in user 10001; both tests open their boards from this page.
     */
    private static final String ZONE = "{\"code\":1,\"data\":{\"uid\":10001,\"nickname\":\"阿明\",\"age\":24,\"sex\":1,"
            + "\"lev\":3,\"level\":5,\"charm\":88,\"rich\":66,\"gold\":500,\"diamond\":100,\"imgs\":[]}}";

    @After
    public void tearDown() {
        ChatDbHelper.closeAll();
    }

    /** Board rows ranked first.. in order, user 20000+rank each, except rank mine (0: none) which is 10001. */
    private static String rows(int first, int count, int mine) {
        // Builds rows first through first+count-1. Each row's uid is 20000+rank, except that the
        // rank equal to mine gets 10001, and its score is 1000-rank. For example, rows(30,3,31)
        // yields uids 20030, 10001 and 20032 with scores 970, 969 and 968. A mine of 0 matches no
        // rank, since ranks start at first ≥ 1.
        StringBuilder s = new StringBuilder("[");
        for (int rank = first; rank < first + count; rank++) {
            int uid = rank == mine ? 10001 : 20000 + rank;
            s.append(rank == first ? "" : ",").append("{\"uid\":").append(uid).append(",\"nickname\":\"用户").append(uid)
                    .append("\",\"rankId\":").append(rank).append(",\"score\":").append(1000 - rank)
                    .append(",\"level\":1,\"lev\":1}");
        }
        return s.append("]").toString();
    }

    /** Taps the my-zone view and opens the board it starts. */
    private static Activity board(MainActivity main, int view, Class<?> expected) throws Exception {
        // The tap only records an intent; the activity is built from it by the host, and the
        // looper and frames then run so the board's first request is answered and its rows are
        // laid out.
        main.getWindow().getDecorView().findViewById(view).performClick();
        Intent intent = TestHost.nextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        Activity board = TestHost.open(intent);
        TestHost.runLooper(700);
        TestHost.runFrames(board, 200);
        return board;
    }

    /** The list's row at this position, the list scrolled to show it. */
    private static View row(ListView list, int position) throws InterruptedException {
        // ListView only keeps views for visible rows, so the list scrolls first and the index is
        // then made relative to the first visible position; reading a position without this would
        // return null or the wrong row.
        list.setSelection(position);
        TestHost.runFrames((Activity) list.getContext(), 100);
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    private static TextView row(ListView list, int position, int id) throws InterruptedException {
        return (TextView) row(list, position).findViewById(id);
    }

    @Test
    public void theCharmRichLevelAndWatchBoardsOpenFromMyZone() throws Exception {
        MainActivity main = TestHost.openMyZone(ZONE);
        int orange = main.getResources().getColor(R.color.orange_text_color);

        // 魅力榜：一次取完，第四名是我，名次高亮
        StubBackend.http().respond(ApiConfig.URL_ONLINE_RANK_ALL, "{\"code\":1,\"myrank\":4,\"ranklist\":" + rows(1, 5, 4) + "}");
        ListView list = (ListView) board(main, R.id.zone_charm_count_item, CharmActivity_.class).findViewById(R.id.lv_rank_list);
        // The list counts one item beyond the five ranked rows. Position 3 is rank 4, the user's
        // own row, and only its rank text is orange.
        assertEquals(5 + 1, list.getCount());
        assertEquals("用户10001", row(list, 3, R.id.ytv_rank_name).getText().toString());
        assertEquals(orange, row(list, 3, R.id.ytv_rank_top_num).getCurrentTextColor());
        assertTrue(orange != row(list, 4, R.id.ytv_rank_top_num).getCurrentTextColor());

        // 等级榜：第一页没有我，接上我附近的名次，我的那行高亮
        StubBackend.http().respond(ApiConfig.URL_LEVEL_RANK, "{\"code\":1,\"ranklist\":" + rows(1, 4, 0) + "}");
        StubBackend.http().respond(ApiConfig.URL_MY_RANK, "{\"code\":1,\"ranklist\":" + rows(30, 3, 31) + "}");
        list = (ListView) board(main, R.id.level_layout, OnLineLevelRankActivity_.class).findViewById(R.id.lv_rank_list);
        // Four first-page rows plus the three rows around the user make seven. Position 5 maps to
        // rank 31: positions 0–3 are ranks 1–4 and position 4 is rank 30. That row is uid 10001.
        assertEquals(7 + 1, list.getCount());
        assertEquals("用户10001", row(list, 5, R.id.user_name).getText().toString());
        assertEquals(orange, row(list, 5, R.id.level_tv).getCurrentTextColor());
        assertTrue(orange != row(list, 6, R.id.level_tv).getCurrentTextColor());

        // 围观榜：第一页满屏，翻到底用第一页的 datakey 取第二页；空页表示到底
        StubBackend.http().respond(ApiConfig.URL_ONLINE_RANK_PAGE, "{\"code\":1,\"datakey\":\"k7\",\"myrank\":0,\"ranklist\":" + rows(1, 12, 0) + "}");
        list = (ListView) board(main, R.id.live_layout, LiveWatchingRankActvitiy_.class).findViewById(R.id.lv_rank_list);
        assertEquals(12 + 1, list.getCount());
        // Scrolling to the last of the twelve rows asks for page 2 with the first page's datakey
        // k7. The two new rows raise the count to 14+1.
        StubBackend.http().respond(ApiConfig.URL_ONLINE_RANK_PAGE, "{\"code\":1,\"datakey\":\"k7\",\"ranklist\":" + rows(13, 2, 0) + "}");
        row(list, 11);
        TestHost.runLooper(700);
        assertEquals(14 + 1, list.getCount());
        assertEquals("k7", StubBackend.http().requestsTo(ApiConfig.URL_ONLINE_RANK_PAGE).get(1).fields.get("datakey"));
        assertEquals("2", StubBackend.http().requestsTo(ApiConfig.URL_ONLINE_RANK_PAGE).get(1).fields.get("page"));

        // 富豪榜：按页取，第一名单独一行
        StubBackend.http().respond(ApiConfig.URL_ONLINE_RANK_LIST, "{\"code\":1,\"datakey\":\"r1\",\"ranklist\":" + rows(1, 12, 0) + "}");
        list = (ListView) board(main, R.id.rich_man_factor, RichIndexListActivity_.class).findViewById(R.id.lv_rank_list);
        assertEquals(12 + 1, list.getCount());
        // Rank 1 is uid 20001 with score 1000-1 = 999, shown in its own top row.
        assertEquals("用户20001", row(list, 0, R.id.ytv_contribution_name).getText().toString());
        assertEquals("999", row(list, 0, R.id.ytv_contribution_score).getText().toString());
    }

    @Test
    public void anotherUsersZoneFromABoardFollowsUnfollowsAndBlocks() throws Exception {
        MainActivity main = TestHost.openMyZone(ZONE);
        StubBackend.http().respond(ApiConfig.URL_ONLINE_RANK_ALL, "{\"code\":1,\"myrank\":0,\"ranklist\":" + rows(1, 2, 0) + "}");
        StubBackend.http().respond(ApiConfig.URL_OTHER_ZONE_PAGE, "{\"code\":1,\"data\":{\"uid\":20001,\"nickname\":\"用户20001\","
                + "\"roomId\":30001,\"isLike\":0,\"isfriend\":1,\"black\":0,\"sex\":0,\"age\":20,\"imgs\":[\"/z/1.jpg\"]}}");
        ListView list = (ListView) board(main, R.id.zone_charm_count_item, CharmActivity_.class).findViewById(R.id.lv_rank_list);
        row(list, 0).performClick();
        Intent intent = TestHost.nextStartedActivity();
        assertEquals(OtherZonePageFragmentActivity_.class.getName(), intent.getComponent().getClassName());
        Activity zone = TestHost.open(intent);
        TestHost.runLooper(700);
        // The zone request names the tapped row's uid, 20001, as fid.
        assertEquals("20001", StubBackend.http().requestsTo(ApiConfig.URL_OTHER_ZONE_PAGE).get(0).fields.get("fid"));
        // 关注按钮（空间内容里的关注数也用 care_about 这个 id）
        View care = ((OtherZoneHomePageFragment) ((OtherZonePageFragmentActivity) zone).getSupportFragmentManager()
                .findFragmentById(R.id.fl_fragment_container)).careButton;

        // 关注被拒：仍是未关注，再点还是关注；关注成功后再点是取消关注
        StubBackend.http().respond(ApiConfig.URL_OPEN_ROOM, "{\"code\":-1,\"msg\":\"稍后再试\"}");
        care.performClick();
        TestHost.runLooper(700);
        StubBackend.http().respond(ApiConfig.URL_OPEN_ROOM, "{\"code\":1}");
        care.performClick();
        TestHost.runLooper(700);
        StubBackend.http().respond(ApiConfig.URL_CLOSE_ROOM, "{\"code\":1}");
        care.performClick();
        TestHost.runLooper(700);
        assertEquals(2, StubBackend.http().requestsTo(ApiConfig.URL_OPEN_ROOM).size());
        assertEquals("30001", StubBackend.http().requestsTo(ApiConfig.URL_OPEN_ROOM).get(1).fields.get("roomId"));
        assertEquals("30001", StubBackend.http().requestsTo(ApiConfig.URL_CLOSE_ROOM).get(0).fields.get("roomId"));

        // 菜单里拉黑：记进黑名单，菜单改为取消拉黑
        StubBackend.http().respond(ApiConfig.URL_DEFRIEND, "{\"code\":1}");
        YZTitleBar bar = (YZTitleBar) zone.findViewById(R.id.zone_title_bar);
        // The title bar's right view opens a menu dialog whose title reads "拉黑" before the block.
        // After the block, the user is recorded in the friend data manager and the same menu reads
        // "取消拉黑".
        bar.getRightView().performClick();
        TextView menuTitle = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_title);
        assertEquals("拉黑", menuTitle.getText().toString());
        menuTitle.performClick();
        TestHost.runLooper(700);
        assertEquals("20001", StubBackend.http().requestsTo(ApiConfig.URL_DEFRIEND).get(0).fields.get("fid"));
        assertTrue(FriendDataManager.getInstance().hasFriend("20001"));
        bar.getRightView().performClick();
        assertEquals("取消拉黑", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_title)).getText().toString());
    }
}
