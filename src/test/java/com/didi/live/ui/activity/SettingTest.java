/*
 * Drives the settings screen, opened from the main screen's side menu, through Robolectric: it
 * toggles the notification switches, clears cache files and reads the shown size, checks for
 * updates against canned server replies, logs out, and signs in a second user. Each test starts
 * from TestHost.startMain and reaches settings through openSettings. It checks the results on
 * StubBackend's recorded requests, on UserSession, on FriendDataManager's list and on each user's
 * own database file. tearDown waits for the IM connection and then closes the chat databases the
 * test opened.
 */
package com.didi.live.ui.activity;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.didi.live.R;
import com.didi.live.TestHost;
import com.didi.live.api.ApiConfig;
import com.didi.live.dao.ChatDbHelper;
import com.didi.live.entity.yzcontacts.Friend;
import com.didi.live.helper.NotifySettings;
import com.didi.live.service.YzService;
import com.didi.live.stubs.server.StubBackend;
import com.didi.live.util.FriendDataManager;
import com.didi.live.util.UserSession;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Map;
import java.util.TreeSet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The settings screen from the side menu: the sound and shake switches, the cache, the update
 * check, and logout with the restart; each signed-in user keeps its own store.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingTest {

    @After
    public void tearDown() throws InterruptedException {
        TestHost.awaitImOnline();
        // The third test opens two users' stores, so both are closed here.
        ChatDbHelper.closeAll();
    }

    /**
     * Clicks the side menu's settings item and opens whichever activity was started next; it does
     * not check the started class itself.
     */
    private static SettingActivity_ openSettings(MainActivity main) throws Exception {
        main.findViewById(R.id.tv_setting).performClick();
        return TestHost.open(TestHost.nextStartedActivity());
    }

    /**
     * Writes `bytes` zero bytes, so the file's length equals the count; try-with-resources closes
     * the stream even when the write throws.
     */
    private static void write(File file, int bytes) throws Exception {
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[bytes]);
        }
    }

    /** The friends stored in one user's file, as "uid nickname". */
    private static String friendsIn(String dbName) {
        // getDatabasePath resolves the name inside the app's databases directory; the callers pass
        // "<uid>.db".
        File file = RuntimeEnvironment.getApplication().getDatabasePath(dbName);
        // A TreeSet sorts and de-duplicates the entries, so the comparison does not depend on row
        // order: rows 10007 then 10006 still print as "[10006 阿六, 10007 阿七]".
        TreeSet<String> friends = new TreeSet<>();
        // Opens a separate read-only handle on the file, apart from the app's own helper.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READONLY);
        try (Cursor c = db.rawQuery("select * from friends_table", null)) {
            while (c.moveToNext()) {
                friends.add(c.getString(c.getColumnIndex("uid")) + " " + c.getString(c.getColumnIndex("friend_nickname")));
            }
        } finally {
            // Closes the database in finally, so a failing query still releases the file.
            db.close();
        }
        return friends.toString();
    }

    /**
     * Uses the same sorted "uid nickname" format as friendsIn; an empty friend list prints as
     * "[]", which the logout test expects.
     */
    private static String friendsInMemory() {
        TreeSet<String> friends = new TreeSet<>();
        for (Friend f : FriendDataManager.getInstance().getFriends()) {
            friends.add(f.uid + " " + f.nickName);
        }
        return friends.toString();
    }

    @Test
    public void theSwitchesAreKeptTheCacheIsClearedAndTheUpdateCheckAsksTheServer() throws Exception {
        MainActivity main = TestHost.startMain();
        Application app = RuntimeEnvironment.getApplication();
        File cached = new File(app.getCacheDir(), "page.tmp");
        File saved = new File(app.getFilesDir(), "voice.tmp");
        // 1024 bytes in the cache dir plus 512 in the files dir; the screen shows the sum, 1536 /
        // 1024 = 1.50KB, at the size check below.
        write(cached, 1024);
        write(saved, 512);

        SettingActivity_ settings = openSettings(main);
        CheckBox sound = (CheckBox) settings.findViewById(R.id.cb_sound_notify);
        CheckBox shake = (CheckBox) settings.findViewById(R.id.cb_shake_notify);
        // With no stored choice, both switches start checked.
        assertTrue(sound.isChecked());
        assertTrue(shake.isChecked());
        // Turns sound off; the choice is checked again after the settings are reloaded below.
        sound.performClick();
        TextView size = (TextView) settings.findViewById(R.id.tv_cache_size);
        assertEquals("1.50KB", size.getText().toString());
        settings.findViewById(R.id.ll_clear_cache).performClick();
        // Clearing empties the size text and removes both files, so the files dir is cleared as
        // well as the cache dir.
        assertEquals("", size.getText().toString());
        assertFalse(cached.exists() || saved.exists());

        // 已是最新：-21；有新版本：1，对话框的“去更新”交给 YzService 下载
        StubBackend.http().respond(ApiConfig.URL_CHECK_VERSION, "{\"code\":-21,\"msg\":\"\"}");
        // The -21 reply ends in a toast only; no dialog is shown.
        settings.findViewById(R.id.tv_check_version).performClick();
        assertEquals("当前已经是最新版本啦", TestHost.nextToast());
        StubBackend.http().respond(ApiConfig.URL_CHECK_VERSION, "{\"code\":1,\"msg\":\"\",\"result\":{\"title\":"
                + "\"新版本 2.0\",\"text\":\"修复了送礼\",\"downurl\":\"http://dl.example/live-2.0.apk\",\"enforce\":0}}");
        settings.findViewById(R.id.tv_check_version).performClick();
        // The version reply is handled asynchronously, so the looper is run in steps of 50, up to
        // 200 times, until the activity's dialog field is set.
        for (int i = 0; i < 200 && settings.dialog == null; i++) {
            TestHost.runLooper(50);
        }
        Dialog dialog = settings.dialog;
        assertTrue(dialog.isShowing());
        assertEquals("新版本 2.0", ((TextView) dialog.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("修复了送礼", ((TextView) dialog.findViewById(R.id.tv_content)).getText().toString());
        dialog.findViewById(R.id.tv_right_button).performClick();
        Intent download = shadowOf(app).getNextStartedService();
        // Other services can already be queued ahead of the download, so intents are skipped until
        // one names YzService.
        while (!YzService.class.getName().equals(download.getComponent().getClassName())) {
            download = shadowOf(app).getNextStartedService();
        }
        assertEquals("com.yazhai.live.service.DOWNLOAD_NEW_VERSION", download.getAction());
        assertEquals("http://dl.example/live-2.0.apk", download.getStringExtra("extra_download_url"));
        // Each click sends its own version request, so two clicks give two.
        assertEquals(2, StubBackend.http().requestsTo(ApiConfig.URL_CHECK_VERSION).size());

        // 再打开设置：声音关着、震动开着
        NotifySettings.getInstance().load();
        // After load() the value comes from storage, so this checks that the sound switch was
        // saved, not just changed in memory.
        assertFalse(NotifySettings.getInstance().isSoundNotify());
        // A freshly opened settings screen must show the stored switches: sound off, shake on.
        settings = openSettings(main);
        assertFalse(((CheckBox) settings.findViewById(R.id.cb_sound_notify)).isChecked());
        assertTrue(((CheckBox) settings.findViewById(R.id.cb_shake_notify)).isChecked());
    }

    @Test
    public void logoutAsksZoneDataClearsTheSessionAndRestartsTheLauncher() throws Exception {
        MainActivity main = TestHost.startMain();
        // Waits for the IM login first, so the offline check further down shows the effect of
        // logout.
        TestHost.awaitImOnline();
        SettingActivity_ settings = openSettings(main);
        settings.findViewById(R.id.tv_logout).performClick();

        // Logout starts the launcher and finishes both the main and the settings screens.
        Intent next = TestHost.nextStartedActivity();
        assertEquals(LaunchActivity_.class.getName(), next.getComponent().getClassName());
        assertTrue(main.isFinishing() && settings.isFinishing());
        // The session's uid and token become empty strings.
        assertEquals("", UserSession.getUid());
        assertEquals("", UserSession.getToken());
        assertEquals("[]", friendsInMemory());
        // The zone-data request is sent asynchronously, so the looper runs until one is recorded.
        for (int i = 0; i < 200 && StubBackend.http().requestsTo(ApiConfig.URL_ZONE_DATA).isEmpty(); i++) {
            TestHost.runLooper(50);
        }
        Map<String, String> sent = StubBackend.http().requestsTo(ApiConfig.URL_ZONE_DATA).get(0).fields;
        // The request carries the signed-out user's uid and token, so they are read before the
        // session is cleared.
        assertEquals("10001 stub-token-10001", sent.get("uid") + " " + sent.get("token"));
        // Polls until the IM side reports user 10001 offline.
        for (int i = 0; i < 200 && StubBackend.im().isOnline(10001); i++) {
            TestHost.runLooper(50);
        }
        assertFalse(StubBackend.im().isOnline(10001));

        LaunchActivity_ launch = TestHost.open(next);
        // With the session cleared, the launcher shows its login form.
        assertEquals(View.VISIBLE, launch.findViewById(R.id.ll_login_form).getVisibility());
    }

    @Test
    public void eachUserSignsInToItsOwnStoreAndASecondUsersFriendsStayApart() throws Exception {
        MainActivity main = TestHost.startMain();
        TestHost.awaitImOnline();
        // The first user starts with one friend in memory.
        assertEquals("[10002 小雪]", friendsInMemory());
        openSettings(main).findViewById(R.id.tv_logout).performClick();
        LaunchActivity_ launch = TestHost.open(TestHost.nextStartedActivity());

        // The next sign-in answers with user 10005 and a two-friend list.
        StubBackend.http().respond(ApiConfig.URL_LOGIN_PLATFORM,
                "{\"code\":1,\"msg\":\"\",\"uid\":\"10005\",\"token\":\"token-5\",\"platuid\":\"10005\"}");
        StubBackend.http().respond(ApiConfig.URL_GET_FRIEND_LIST, "{\"code\":1,\"msg\":\"\",\"friends\":["
                + "{\"uid\":\"10006\",\"nickname\":\"阿六\",\"sex\":1,\"age\":20,\"level\":1,\"lev\":1},"
                + "{\"uid\":\"10007\",\"nickname\":\"阿七\",\"sex\":2,\"age\":21,\"level\":1,\"lev\":1}]}");
        ((EditText) launch.findViewById(R.id.et_account)).setText("10005");
        ((EditText) launch.findViewById(R.id.et_password)).setText("555555");
        launch.findViewById(R.id.btn_login).performClick();
        assertEquals(MainActivity_.class.getName(), TestHost.nextStartedActivity().getComponent().getClassName());

        // The memory list is replaced and the new user's file holds only its own friends, while
        // 10001.db still holds the first user's friend.
        assertEquals("[10006 阿六, 10007 阿七]", friendsInMemory());
        assertEquals("[10006 阿六, 10007 阿七]", friendsIn("10005.db"));
        assertEquals("[10002 小雪]", friendsIn("10001.db"));
    }
}
