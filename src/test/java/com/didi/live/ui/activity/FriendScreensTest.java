/*
 * Robolectric tests that drive the friend screens through TestHost and a stub HTTP backend. Each
 * test starts the main activity, registers canned JSON replies for API URLs, clicks its way
 * through real views, and then checks two things: the form fields of the requests the stub
 * recorded, and what the screens show. A reply must be registered before the click that sends its
 * request. The helpers find views in the live view tree by their shown text or by id, and they
 * poll the looper until a given number of requests has arrived.
 */
package com.didi.live.ui.activity;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.provider.ContactsContract;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.didi.live.R;
import com.didi.live.TestHost;
import com.didi.live.api.ApiConfig;
import com.didi.live.dao.ChatDbHelper;
import com.didi.live.stubs.device.StubContactsProvider;
import com.didi.live.stubs.server.StubBackend;
import com.didi.live.stubs.server.StubHttpServer;
import com.didi.live.ui.activity.zone.MyZoneHomePageFragmeActivity_;
import com.didi.live.ui.activity.zone.OtherZonePageFragmentActivity_;
import com.didi.live.ui.fragment.MainZhaiYouFragment;
import com.didi.live.ui.fragment.MyZoneHomePageFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Friend screens from the start: phone contacts matched on the server and the SMS invite, the
 * blacklist and unblocking, the fans and care-room lists of my zone and following and unfollowing a
 * fan from his page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1000dp")
public class FriendScreensTest {

    @After
    public void tearDown() {
        // Runs after every test, whether it passed or failed, so chat database helpers opened
        // during one test are closed before the next one starts.
        ChatDbHelper.closeAll();
    }

    /** The shown view under root whose text is text, or null. */
    private static View shown(View root, String text) {
        // Searches depth-first, parent before children. Only a TextView that is actually shown can
        // match, so a hidden view with the same text is skipped. contentEquals compares the
        // characters only, so styled text with the same characters still matches.
        if (root instanceof TextView && root.isShown() && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        // Children are searched in index order and the first match wins. Leaf views that are not
        // TextViews end here with null.
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = shown(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The row of list that shows text. */
    private static View row(ListView list, String text) {
        // Looks only at the child views the list has laid out right now, so a row scrolled out of
        // view is not found. Returns the whole row view, not the matching TextView inside it.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (shown(list.getChildAt(i), text) != null) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    private static void tapRow(ListView list, View row) throws Exception {
        // getPositionForView turns the row view into its adapter position, taking scrolling into
        // account. performItemClick then calls the item-click listener the way a real tap would.
        int position = list.getPositionForView(row);
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
        // Gives the listener time to start its screen before the caller reads the next started
        // activity.
        TestHost.runLooper(300);
    }

    private static List<StubHttpServer.Received> awaitRequests(String url, int count) throws Exception {
        // Polls at most 100 times at 50 ms each, which is about 5 s of looper time, and stops
        // early once count requests are recorded.
        for (int i = 0; i < 100 && StubBackend.http().requestsTo(url).size() < count; i++) {
            TestHost.runLooper(50);
        }
        // Runs the looper a little longer after the requests arrive so the app can handle the
        // stubbed reply before the caller asserts on the screen.
        TestHost.runLooper(300);
        // Returns every request recorded for url, in the order they arrived, so get(1) is the
        // second request.
        return StubBackend.http().requestsTo(url);
    }

    private static View tab(MainActivity main, int tabId, Class<?> fragmentClass) throws Exception {
        // Clicks the tab, waits for the fragment transaction, then returns the view of the first
        // attached fragment of the given class. If no such fragment is attached, the test fails.
        main.findViewById(tabId).performClick();
        TestHost.runLooper(500);
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (fragmentClass.isInstance(f)) {
                return f.getView();
            }
        }
        throw new AssertionError("no tab " + fragmentClass);
    }

    private static void addPhone(String name, String number) {
        ContentValues values = new ContentValues();
        values.put(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, name);
        values.put(ContactsContract.CommonDataKinds.Phone.NUMBER, number);
        RuntimeEnvironment.getApplication().getContentResolver()
                .insert(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, values);
    }

    @Test
    public void phoneContactsAreMatchedAndAnUnregisteredOneIsInvitedBySms() throws Exception {
        // Puts the stub contacts provider under the system contacts authority, so the inserts
        // below and the app's later queries both use it.
        Robolectric.setupContentProvider(StubContactsProvider.class, ContactsContract.AUTHORITY);
        addPhone("张三", "13800000001");
        // Stored with a dash and a space. The query checked below expects the digits only, joined
        // with a comma, in insertion order.
        addPhone("李四", "139-0000 0002");
        MainActivity main = TestHost.startMain();
        // The stub reply goes in before the click that triggers the query. The first entry is a
        // registered user with uid 10010. The second has an empty uid, which makes it an
        // unregistered number.
        StubBackend.http().respond(ApiConfig.URL_QUERY_CONTACT, "{\"code\":1,\"msg\":\"\",\"result\":["
                + "{\"uid\":\"10010\",\"phone\":\"13800000001\",\"nickname\":\"老张\",\"state\":2},"
                + "{\"uid\":\"\",\"phone\":\"13900000002\",\"state\":0}]}");
        tab(main, R.id.tv_tab_zhaiyou, MainZhaiYouFragment.class).findViewById(R.id.rl_go_contact).performClick();
        ContactsActivity_ contacts = TestHost.open(TestHost.nextStartedActivity());
        List<StubHttpServer.Received> query = awaitRequests(ApiConfig.URL_QUERY_CONTACT, 1);
        // 号码里的空格和横线去掉后再去匹配
        assertEquals("13800000001,13900000002", query.get(0).fields.get("number"));

        // The sticky-headers view wraps a plain ListView, and the rows live in that inner list.
        ListView list = ((se.emilsjolander.stickylistheaders.StickyListHeadersListView)
                contacts.findViewById(R.id.lv_contacts)).getWrappedList();
        // A matched contact's row shows the server's uid next to the name. The unregistered
        // contact's row shows the bare name.
        View zhang = row(list, "张三(ID:10010)");
        View li = row(list, "李四");
        assertEquals("加为好友", ((TextView) zhang.findViewById(R.id.label_view)).getText().toString());
        assertEquals("", ((TextView) li.findViewById(R.id.label_view)).getText().toString());

        // The unregistered contact's empty label can still be clicked. It starts an SMS to the
        // normalised number and reports state 0 for that number to the server.
        li.findViewById(R.id.label_view).performClick();
        Intent sms = TestHost.nextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals("smsto:13900000002", sms.getDataString());
        assertTrue(sms.getStringExtra("sms_body").startsWith(contacts.getString(R.string.sms_invite_friend)));
        StubHttpServer.Received state = awaitRequests(ApiConfig.URL_SET_PHONE_STATE, 1).get(0);
        assertEquals("13900000002", state.fields.get("phone"));
        assertEquals("0", state.fields.get("state"));

        // A registered contact's label opens the friend-verification screen for that uid.
        zhang.findViewById(R.id.label_view).performClick();
        Intent verify = TestHost.nextStartedActivity();
        assertEquals(AddFriendVerifyInfoAct_.class.getName(), verify.getComponent().getClassName());
        assertEquals("10010", verify.getStringExtra("uid"));
    }

    @Test
    public void theBlacklistListsTheBlockedAndUnblockingPutsOneBackInItsGroup() throws Exception {
        // The strings alternate between a config name and its JSON reply. 10003 and 10006 are on
        // the blacklist, while 10002 is an ordinary friend.
        MainActivity main = TestHost.startMain(
                "URL_DEFRIEND_LIST", "{\"code\":1,\"msg\":\"\",\"users\":[\"10003\",\"10006\"]}",
                "URL_GET_FRIEND_LIST", "{\"code\":1,\"msg\":\"\",\"friends\":["
                + "{\"uid\":\"10002\",\"nickname\":\"小雪\",\"sex\":2,\"level\":5,\"lev\":3},"
                + "{\"uid\":\"10003\",\"nickname\":\"老王\",\"sex\":1,\"level\":1,\"lev\":1},"
                + "{\"uid\":\"10006\",\"nickname\":\"阿珍\",\"sex\":2,\"level\":2,\"lev\":2}]}");
        main.findViewById(R.id.tv_setting).performClick();
        SettingActivity_ setting = TestHost.open(TestHost.nextStartedActivity());
        setting.findViewById(R.id.tv_black_list).performClick();
        BlackListActivity_ black = TestHost.open(TestHost.nextStartedActivity());
        ListView list = (ListView) black.findViewById(R.id.lv_setting_black_list);
        // Only blacklisted users get a row, so the ordinary friend is absent.
        assertNotNull(row(list, "老王"));
        assertNotNull(row(list, "阿珍"));
        assertNull(row(list, "小雪"));

        // 服务器不答应时仍在黑名单里
        StubBackend.http().respond(ApiConfig.URL_CANCEL_DEFRIEND, "{\"code\":-1,\"msg\":\"稍后再试\"}");
        // The button text holds a line break. Because the reply has code -1, the row must stay.
        shown(row(list, "老王"), "取消\n拉黑").performClick();
        assertEquals("10003", awaitRequests(ApiConfig.URL_CANCEL_DEFRIEND, 1).get(0).fields.get("fid"));
        assertNotNull(row(list, "老王"));

        // A code 1 reply removes only the unblocked user's row.
        StubBackend.http().respond(ApiConfig.URL_CANCEL_DEFRIEND, "{\"code\":1,\"msg\":\"\",\"setid\":\"1\"}");
        shown(row(list, "老王"), "取消\n拉黑").performClick();
        assertEquals("10003", awaitRequests(ApiConfig.URL_CANCEL_DEFRIEND, 2).get(1).fields.get("fid"));
        assertNull(row(list, "老王"));
        assertNotNull(row(list, "阿珍"));
        // 回到服务器给的分组（"我的好友"，原有小雪）
        ListView friends = (ListView) tab(main, R.id.tv_tab_zhaiyou, MainZhaiYouFragment.class).findViewById(android.R.id.list);
        assertEquals("2", ((TextView) row(friends, "我的好友").findViewById(R.id.tv_decorator_text)).getText().toString());
    }

    @Test
    public void theFansAndCareRoomListsLoadAndAFanIsFollowedAndUnfollowed() throws Exception {
        MainActivity main = TestHost.startMain();
        // All three replies are registered before the zone tab opens, because the clicks below
        // send their requests right away.
        StubBackend.http().respond(ApiConfig.URL_ZONE_FANS_LIST, "{\"code\":1,\"msg\":\"\",\"data\":["
                + "{\"uid\":10011,\"nickname\":\"粉丝甲\",\"face\":\"img/10011.jpg\",\"level\":1,\"lev\":1},"
                + "{\"uid\":10001,\"nickname\":\"阿明\",\"face\":\"img/10001.jpg\",\"level\":5,\"lev\":3}]}");
        StubBackend.http().respond(ApiConfig.URL_FRIEND_HOUSES, "{\"code\":1,\"msg\":\"\",\"rooms\":["
                + "{\"roomId\":20002,\"uid\":10002,\"nickname\":\"小雪\",\"introduce\":\"晚上好\",\"haveMC\":1},"
                + "{\"roomId\":20005,\"uid\":10005,\"nickname\":\"夜猫\",\"introduce\":\"十点见\",\"haveMC\":0}]}");
        // The zone page is that of 10001, and 10001 is expected back as fid and userid further
        // down.
        StubBackend.http().respond(ApiConfig.URL_MY_ZONE_PAGE, zonePage(10001, "阿明", 20001, 0));
        View zone = tab(main, R.id.tv_tab_my_zone, MyZoneHomePageFragment.class);
        // Waits for the zone page to load before the layouts are clicked.
        awaitRequests(ApiConfig.URL_MY_ZONE_PAGE, 1);

        zone.findViewById(R.id.care_about_layout).performClick();
        Activity care = TestHost.open(TestHost.nextStartedActivity());
        StubHttpServer.Received houses = awaitRequests(ApiConfig.URL_FRIEND_HOUSES, 1).get(0);
        // The care-room list is requested for the zone owner's uid, starting at page 1.
        assertEquals("10001", houses.fields.get("fid"));
        assertEquals("1", houses.fields.get("page"));
        assertNotNull(shown(care.getWindow().getDecorView(), "小雪"));
        assertNotNull(shown(care.getWindow().getDecorView(), "夜猫"));

        zone.findViewById(R.id.zhaiyou_layout).performClick();
        Activity fansScreen = TestHost.open(TestHost.nextStartedActivity());
        StubHttpServer.Received fans = awaitRequests(ApiConfig.URL_ZONE_FANS_LIST, 1).get(0);
        assertEquals("10001", fans.fields.get("userid"));
        assertEquals("1", fans.fields.get("page"));
        ListView list = (ListView) fansScreen.findViewById(R.id.lv_zone_fans);
        // 自己那一行打开我的空间，别人的打开他的主页
        tapRow(list, row(list, "阿明"));
        assertEquals(MyZoneHomePageFragmeActivity_.class.getName(), TestHost.nextStartedActivity().getComponent().getClassName());
        tapRow(list, row(list, "粉丝甲"));
        Intent other = TestHost.nextStartedActivity();
        assertEquals(OtherZonePageFragmentActivity_.class.getName(), other.getComponent().getClassName());
        assertEquals("10011", other.getStringExtra("uid"));

        // 关注他的房间，再取消关注
        StubBackend.http().respond(ApiConfig.URL_OTHER_ZONE_PAGE, zonePage(10011, "粉丝甲", 20011, 0));
        StubBackend.http().respond(ApiConfig.URL_OPEN_ROOM, "{\"code\":1,\"msg\":\"\"}");
        StubBackend.http().respond(ApiConfig.URL_CLOSE_ROOM, "{\"code\":1,\"msg\":\"\"}");
        Activity page = TestHost.open(other);
        awaitRequests(ApiConfig.URL_OTHER_ZONE_PAGE, 1);
        // 主页的关注按钮（空间的统计栏里另有一个同 id 的关注数）
        View careButton = imageWithId(page.getWindow().getDecorView(), R.id.care_about);
        // With isLike 0, the first click sends open-room with the page's roomId.
        careButton.performClick();
        assertEquals("20011", awaitRequests(ApiConfig.URL_OPEN_ROOM, 1).get(0).fields.get("roomId"));
        assertTrue(ShadowToast.showedToast("关注成功"));
        careButton.performClick();
        assertEquals("20011", awaitRequests(ApiConfig.URL_CLOSE_ROOM, 1).get(0).fields.get("roomId"));
        assertTrue(ShadowToast.showedToast("已取消关注"));
        // The second click sent close-room rather than a second open-room.
        assertEquals(1, StubBackend.http().requestsTo(ApiConfig.URL_OPEN_ROOM).size());
    }

    private static View imageWithId(View root, int id) {
        // Depth-first, returning the first ImageView with this id whether or not it is visible.
        // Returns null if there is none.
        if (root instanceof android.widget.ImageView && root.getId() == id) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = imageWithId(((ViewGroup) root).getChildAt(i), id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static String zonePage(int uid, String nickname, int roomId, int isLike) {
        // Builds a zone-page reply. The nickname is pasted in unescaped, so it must not contain a
        // quote or a backslash. For example, zonePage(10011, …, 20011, 0) yields "uid":10011,
        // "roomId":20011 and "isLike":0.
        return "{\"code\":1,\"msg\":\"\",\"data\":{\"uid\":" + uid + ",\"nickname\":\"" + nickname
                + "\",\"sex\":1,\"age\":20,\"level\":1,\"lev\":1,\"roomId\":" + roomId + ",\"isLike\":" + isLike
                + ",\"follow\":2,\"like\":2,\"imgs\":[],\"gifts\":[]}}";
    }
}
