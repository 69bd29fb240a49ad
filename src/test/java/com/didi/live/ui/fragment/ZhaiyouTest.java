/*
 * Drives the 寨友 tab through TestHost and StubBackend: groups and friends come from the SETTINGS
 * and FRIENDS replies at start, and every later action is checked by the request StubBackend
 * records and by the rows the lists show. Helpers find the tab's ExpandableListView, locate rows
 * by a text view's shown text, tap them as an item click would, and name the group a friend row is
 * listed under. Tests arm the stub reply before the tap that sends a request, then wait for it
 * with bounded polling. One test restarts the app by closing ChatDbHelper and starting
 * LaunchActivity_ again, and another pushes friend requests over StubBackend.im().
 */
package com.didi.live.ui.fragment;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.didi.live.R;
import com.didi.live.TestHost;
import com.didi.live.api.ApiConfig;
import com.didi.live.dao.ChatDbHelper;
import com.didi.live.socket.YzMessage;
import com.didi.live.stubs.server.StubBackend;
import com.didi.live.stubs.server.StubHttpServer;
import com.didi.live.ui.activity.AddFriendActivity_;
import com.didi.live.ui.activity.FriendApplyActivity_;
import com.didi.live.ui.activity.LaunchActivity_;
import com.didi.live.ui.activity.MainActivity;
import com.didi.live.ui.activity.zone.EditAcquaintanceOrGroupActivity_;
import com.didi.live.ui.view.YZTitleBar;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The 寨友 tab from the start: the synced groups and moving a friend between them, adding a friend by
 * search, accepting a pushed request, and the 备注 button's remark screen, whose remark stays over a
 * restart.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1000dp")
public class ZhaiyouTest {

    /**
     * Four groups with setIds 1 to 4; friend 10002 is in 亲密 (1), 10004 in 朋友 (2), and 熟人 and 认识
     * start empty.
     */
    private static final String SETTINGS = "{\"code\":1,\"msg\":\"\",\"result\":["
            + "{\"setId\":\"1\",\"setName\":\"亲密\",\"friends\":[\"10002\"]},"
            + "{\"setId\":\"2\",\"setName\":\"朋友\",\"friends\":[\"10004\"]},"
            + "{\"setId\":\"3\",\"setName\":\"熟人\",\"friends\":[]},"
            + "{\"setId\":\"4\",\"setName\":\"认识\",\"friends\":[]}]}";
    /**
     * markname is empty, so each row shows the nickname until a remark is set.
     */
    private static final String FRIENDS = "{\"code\":1,\"msg\":\"\",\"friends\":["
            + "{\"uid\":\"10002\",\"nickname\":\"小雪\",\"face\":\"img/10002.jpg\",\"sex\":2,\"age\":22,\"level\":5,\"lev\":3,\"markname\":\"\"},"
            + "{\"uid\":\"10004\",\"nickname\":\"阿杰\",\"face\":\"img/10004.jpg\",\"sex\":1,\"age\":25,\"level\":2,\"lev\":1,\"markname\":\"\"}]}";

    @After
    public void tearDown() {
        ChatDbHelper.closeAll();
    }

    /** The start as TestHost.startMain does it, with the four groups and two friends of this test. */
    private static MainActivity start() throws Exception {
        return TestHost.startMain("URL_GET_SETTINGS", SETTINGS, "URL_GET_FRIEND_LIST", FRIENDS);
    }

    /** Taps the 寨友 tab and returns its friend list. */
    private static ExpandableListView zhaiyou(MainActivity main) throws Exception {
        // The tab's list is taken from its MainZhaiYouFragment's view; if no such fragment is
        // attached the helper fails with an AssertionError instead of returning null.
        main.findViewById(R.id.tv_tab_zhaiyou).performClick();
        TestHost.runLooper(500);
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MainZhaiYouFragment) {
                return (ExpandableListView) f.getView().findViewById(android.R.id.list);
            }
        }
        throw new AssertionError("no 寨友 tab");
    }

    /** The shown row of the list whose view with this id shows the text, or null. */
    private static View row(ListView list, int id, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView view = (TextView) list.getChildAt(i).findViewById(id);
            // Only shown views count, so a friend under a collapsed group is not found;
            // contentEquals compares the text as characters whatever CharSequence type the view
            // holds.
            if (view != null && view.isShown() && text.contentEquals(view.getText())) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /** Taps a row as the list hands a tap on it on. */
    private static void tapRow(ListView list, View row) throws Exception {
        // The adapter position and item id are passed so the list's own click handling runs, e.g.
        // a group row toggles as from a real tap.
        int position = list.getPositionForView(row);
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
        TestHost.runLooper(300);
    }

    /** The name of the group a friend's row is listed under. */
    private static String groupOf(ExpandableListView list, View friendRow) {
        // Maps the row's flat position to a packed position, keeps its group index, maps that
        // group back to a flat position, and subtracts the first visible position to get the
        // group's child view.
        int group = ExpandableListView.getPackedPositionGroup(
                list.getExpandableListPosition(list.getPositionForView(friendRow)));
        // Works only while the group row is on screen; otherwise getChildAt returns null and the
        // next line throws.
        View groupRow = list.getChildAt(list.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(group))
                - list.getFirstVisiblePosition());
        return ((TextView) groupRow.findViewById(R.id.tv_title)).getText().toString();
    }

    private static void awaitRequest(String url) throws Exception {
        // Polls up to 100 times at 50 ms and returns quietly on timeout, leaving the caller's
        // get(0) to fail.
        for (int i = 0; i < 100 && StubBackend.http().requestsTo(url).isEmpty(); i++) {
            TestHost.runLooper(50);
        }
    }

    @Test
    public void theSyncedGroupsListAndTheGroupButtonsMoveAFriend() throws Exception {
        ExpandableListView list = zhaiyou(start());
        View group = row(list, R.id.tv_title, "亲密");
        // The decorator shows the group's friend count, 1 for 亲密.
        assertEquals("1", ((TextView) group.findViewById(R.id.tv_decorator_text)).getText().toString());
        // Groups are tapped open before their friend rows can be found.
        tapRow(list, group);
        tapRow(list, row(list, R.id.tv_title, "朋友"));
        View xue = row(list, R.id.tv_title, "小雪");
        assertEquals("亲密", groupOf(list, xue));
        assertEquals("朋友", groupOf(list, row(list, R.id.tv_title, "阿杰")));

        // 分组 shows the four groups; the one she is in sends nothing
        xue.findViewById(R.id.bt_child_swipe_right).performClick();
        // The swipe button brings up the group choices on the friend row; choosing her current
        // group sends no request.
        TestHost.runLooper(300);
        row(list, R.id.tv_title, "小雪").findViewById(R.id.it_familiar_close).performClick();
        TestHost.runLooper(300);
        assertTrue(StubBackend.http().requestsTo(ApiConfig.URL_CHANGE_FRIEND_GROUP).isEmpty());

        // 熟人: the server moves her (and its settings say so from then on), the list follows
        StubBackend.http().respond(ApiConfig.URL_CHANGE_FRIEND_GROUP, "{\"code\":1,\"msg\":\"\"}");
        // The refreshed settings move 10002 from 亲密 to 熟人, so the counts and grouping read
        // afterwards come from this reply.
        StubBackend.http().respond(ApiConfig.URL_GET_SETTINGS, SETTINGS.replace("[\"10002\"]", "[]")
                .replace("\"熟人\",\"friends\":[]", "\"熟人\",\"friends\":[\"10002\"]"));
        row(list, R.id.tv_title, "小雪").findViewById(R.id.it_familiar_acquaintance).performClick();
        awaitRequest(ApiConfig.URL_CHANGE_FRIEND_GROUP);
        TestHost.runLooper(1000);
        StubHttpServer.Received move = StubBackend.http().requestsTo(ApiConfig.URL_CHANGE_FRIEND_GROUP).get(0);
        assertEquals("10002", move.fields.get("fid"));
        // gid is the target group's setId, 3 for 熟人.
        assertEquals("3", move.fields.get("gid"));
        // 亲密's count drops from 1 to 0 once she has moved.
        assertEquals("0", ((TextView) row(list, R.id.tv_title, "亲密").findViewById(R.id.tv_decorator_text)).getText().toString());
        tapRow(list, row(list, R.id.tv_title, "熟人"));
        assertEquals("熟人", groupOf(list, row(list, R.id.tv_title, "小雪")));
    }

    @Test
    public void aSyncedGroupWithoutAFriendsArrayStillSignsInAndIsListed() throws Exception {
        // 服务器给的空分组没有 friends 数组
        ExpandableListView list = zhaiyou(TestHost.startMain("URL_GET_SETTINGS",
                SETTINGS.replace("\"认识\",\"friends\":[]", "\"认识\""), "URL_GET_FRIEND_LIST", FRIENDS));
        // A group with no friends key still lists, with a count of 0.
        assertEquals("0", ((TextView) row(list, R.id.tv_title, "认识").findViewById(R.id.tv_decorator_text)).getText().toString());
        tapRow(list, row(list, R.id.tv_title, "亲密"));
        assertEquals("亲密", groupOf(list, row(list, R.id.tv_title, "小雪")));
    }

    @Test
    public void theRemarkButtonOpensTheRemarkScreenAndTheRemarkStaysOverARestart() throws Exception {
        ExpandableListView list = zhaiyou(start());
        tapRow(list, row(list, R.id.tv_title, "亲密"));
        row(list, R.id.tv_title, "小雪").findViewById(R.id.bt_child_swipe_left).performClick();
        Intent next = TestHost.nextStartedActivity();
        assertEquals(EditAcquaintanceOrGroupActivity_.class.getName(), next.getComponent().getClassName());
        // The remark screen is started with the friend's uid.
        assertEquals("10002", next.getStringExtra("uid"));

        EditAcquaintanceOrGroupActivity_ edit = TestHost.open(next);
        StubBackend.http().respond(ApiConfig.URL_SET_FRIEND_REMARK, "{\"code\":1,\"msg\":\"\"}");
        ((EditText) edit.findViewById(R.id.et_remark_name)).setText("雪儿");
        ((YZTitleBar) edit.findViewById(R.id.yz_title_bar)).getRightView().performClick();
        awaitRequest(ApiConfig.URL_SET_FRIEND_REMARK);
        TestHost.runLooper(500);
        StubHttpServer.Received sent = StubBackend.http().requestsTo(ApiConfig.URL_SET_FRIEND_REMARK).get(0);
        assertEquals("10002", sent.fields.get("fid"));
        assertEquals("雪儿", sent.fields.get("markname"));
        // A successful save finishes the remark screen.
        assertTrue(edit.isFinishing());

        // 重启：数据库重新打开，启动页读出本地好友（这次服务器的好友列表拿不到）
        ChatDbHelper.closeAll();
        // The friend list request now fails, so the remark seen after restart cannot come from the
        // server's list.
        StubBackend.http().respond(ApiConfig.URL_GET_FRIEND_LIST, "{\"code\":-1,\"msg\":\"\"}");
        Robolectric.buildActivity(LaunchActivity_.class).setup();
        // The launch screen starts the main activity, which is opened from its intent.
        MainActivity main = TestHost.open(TestHost.nextStartedActivity());
        list = zhaiyou(main);
        tapRow(list, row(list, R.id.tv_title, "亲密"));
        // After restart the row shows the remark instead of the nickname.
        assertNotNull(row(list, R.id.tv_title, "雪儿"));
        assertNull(row(list, R.id.tv_title, "小雪"));
    }

    @Test
    public void aSearchListsItsUsersAndOneThatFindsNobodyShowsTheHint() throws Exception {
        ExpandableListView list = zhaiyou(start());
        list.findViewById(R.id.btn_add_friend).performClick();
        AddFriendActivity_ add = TestHost.open(TestHost.nextStartedActivity());
        EditText box = (EditText) add.findViewById(R.id.et_search_add_friend);
        TextView hint = (TextView) add.findViewById(R.id.yztv_add_friend_hint);
        ListView results = ((com.handmark.pulltorefresh.library.PullToRefreshListView) add
                .findViewById(R.id.search_add_friend_listview)).getRefreshableView();

        StubBackend.http().respond(ApiConfig.URL_SEARCH_ADD_FRIEND, "{\"code\":1,\"msg\":\"\",\"data\":["
                + "{\"uid\":10007,\"nickname\":\"小明\",\"faceimg\":\"img/10007.jpg\",\"level\":1,\"lev\":2},"
                + "{\"uid\":10008,\"nickname\":\"小红\",\"faceimg\":\"img/10008.jpg\",\"level\":3,\"lev\":4}]}");
        search(box, "小");
        StubHttpServer.Received sent = StubBackend.http().requestsTo(ApiConfig.URL_SEARCH_ADD_FRIEND).get(0);
        assertEquals("小", sent.fields.get("keyword"));
        // The first search asks for page 1.
        assertEquals("1", sent.fields.get("page"));
        assertNotNull(row(results, R.id.yztv_add_friend_name, "小明"));
        assertNotNull(row(results, R.id.yztv_add_friend_name, "小红"));
        // With results, the not-found hint stays hidden.
        assertEquals(View.GONE, hint.getVisibility());

        StubBackend.http().respond(ApiConfig.URL_SEARCH_ADD_FRIEND, "{\"code\":1,\"msg\":\"\",\"data\":[]}");
        search(box, "没有这个人");
        // Exactly one more request was sent for the empty search.
        assertEquals(2, StubBackend.http().requestsTo(ApiConfig.URL_SEARCH_ADD_FRIEND).size());
        assertEquals(View.VISIBLE, hint.getVisibility());
        assertEquals("没有找到这个用户，点这里返回", hint.getText().toString());
        // Earlier results are cleared when a search finds nobody.
        assertNull(row(results, R.id.yztv_add_friend_name, "小明"));

        // "%" 不发请求，直接显示提示
        hint.setVisibility(View.GONE);
        search(box, "%");
        // "%" sends no request, so the count stays at 2.
        assertEquals(2, StubBackend.http().requestsTo(ApiConfig.URL_SEARCH_ADD_FRIEND).size());
        assertEquals(View.VISIBLE, hint.getVisibility());
    }

    /**
     * Counts earlier requests so the wait detects a new one; for "%" it skips waiting, since no
     * request is expected.
     */
    private static void search(EditText box, String keyword) throws Exception {
        int before = StubBackend.http().requestsTo(ApiConfig.URL_SEARCH_ADD_FRIEND).size();
        box.setText(keyword);
        box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        for (int i = 0; i < 100 && !"%".equals(keyword)
                && StubBackend.http().requestsTo(ApiConfig.URL_SEARCH_ADD_FRIEND).size() == before; i++) {
            TestHost.runLooper(50);
        }
        TestHost.runLooper(500);
    }

    /**
     * Builds a cid 2011 message addressed to uid 10001, carrying the reason as content and the
     * requester's info with setId 1.
     */
    private static YzMessage friendRequest(String uid, String nickname, String reason) {
        return new YzMessage.Builder().setCid(2011).setUid(10001)
                .setJson("{\"content\":\"" + reason + "\",\"userinfo\":{\"uid\":\"" + uid + "\",\"nickname\":\""
                        + nickname + "\",\"setId\":\"1\",\"sex\":1,\"age\":20,\"level\":1,\"lev\":1}}")
                .build();
    }

    @Test
    public void aPushedRequestIsAcceptedAndTheFriendLandsInTheChosenGroup() throws Exception {
        MainActivity main = start();
        ExpandableListView list = zhaiyou(main);
        // Pushes only reach the app once the IM stub reports 10001 online, polled up to 200 times
        // at 50 ms.
        for (int i = 0; i < 200 && !StubBackend.im().isOnline(10001); i++) {
            TestHost.runLooper(50);
        }
        assertTrue(StubBackend.im().push(10001, friendRequest("10009", "大壮", "我是大壮")));
        // A request from the user's own uid, used to check that accepting it is refused locally.
        assertTrue(StubBackend.im().push(10001, friendRequest("10001", "阿明", "加我自己")));
        TestHost.runLooper(1500);

        list.findViewById(R.id.btn_zhaiyou_application).performClick();
        FriendApplyActivity_ apply = TestHost.open(TestHost.nextStartedActivity());
        ListView requests = (ListView) apply.findViewById(R.id.lv_friend_apply);
        View own = row(requests, R.id.tv_nickname, "阿明");
        View daZhuang = row(requests, R.id.tv_nickname, "大壮");
        assertEquals("我是大壮", ((TextView) daZhuang.findViewById(R.id.tv_subtitle)).getText().toString());
        TextView accept = (TextView) daZhuang.findViewById(R.id.btn_add_or_accept_btn);
        assertEquals(View.VISIBLE, accept.getVisibility());
        assertEquals("接受", accept.getText().toString());

        // 自己发给自己的申请不发给服务器
        own.findViewById(R.id.btn_add_or_accept_btn).performClick();
        TestHost.runLooper(300);
        // Refused with a toast and no report request.
        assertTrue(ShadowToast.showedToast("不能添加自己为好友"));
        assertTrue(StubBackend.http().requestsTo(ApiConfig.URL_REPORT_RESULT).isEmpty());

        StubBackend.http().respond(ApiConfig.URL_REPORT_RESULT, "{\"code\":1,\"msg\":\"\"}");
        accept.performClick();
        awaitRequest(ApiConfig.URL_REPORT_RESULT);
        TestHost.runLooper(500);
        List<StubHttpServer.Received> sent = StubBackend.http().requestsTo(ApiConfig.URL_REPORT_RESULT);
        assertEquals(1, sent.size());
        assertEquals("10009", sent.get(0).fields.get("fid"));
        assertEquals("1", sent.get(0).fields.get("result"));
        // The request named setId 1, yet the report carries group 4, and the friend then lists
        // under 认识, whose setId is 4.
        assertEquals("4", sent.get(0).fields.get("group"));
        // The accept button turns to the accepted text once the report succeeds.
        assertEquals(apply.getString(R.string.accepted), ((TextView) row(requests, R.id.tv_nickname, "大壮")
                .findViewById(R.id.btn_add_or_accept_btn)).getText().toString());

        tapRow(list, row(list, R.id.tv_title, "认识"));
        assertEquals("认识", groupOf(list, row(list, R.id.tv_title, "大壮")));
    }
}
