/*
 * Drives the my-zone tab end to end through TestHost, with StubBackend answering each API URL and
 * recording the requests the app sends, so every assertion checks either a recorded request's
 * fields or what the screen shows. The ZONE reply gives the profile, a 500-coin balance and two
 * wall photos. Each test opens the tab with it, arms the stub reply for the next request before
 * the tap that sends it, then drives views by id. Picker and edit screens are opened from the last
 * started intent, and their results are handed back to the main activity by hand.
 */
package com.didi.live.ui.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.didi.live.R;
import com.didi.live.TestHost;
import com.didi.live.api.ApiConfig;
import com.didi.live.dao.ChatDbHelper;
import com.didi.live.stubs.server.StubBackend;
import com.didi.live.stubs.server.StubHttpServer;
import com.didi.live.ui.activity.AcquireCoinActivity;
import com.didi.live.ui.activity.MainActivity;
import com.didi.live.ui.activity.TakePhotoActivity_;
import com.didi.live.ui.view.YZTitleBar;
import com.didi.live.util.UserSession;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;
import java.util.List;


import kankan.wheel.widget.WheelView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * My zone, from the start: the photo wall (a photo picked on the my-zone tab is uploaded and shows
 * first on the wall, then set as the avatar and deleted), the profile save and the earn-coins
 * screen.
 */
@RunWith(RobolectricTestRunner.class)
public class MyZoneTest {

    /**
     * Profile reply used by every test; its two imgs become wall tiles, and the wall also carries
     * one extra tile ahead of them.
     */
    private static final String ZONE = "{\"code\":1,\"data\":{\"uid\":10001,\"nickname\":\"阿明\",\"age\":24,\"sex\":1,"
            + "\"gold\":500,\"diamond\":100,\"imgs\":[\"/zone/a.jpg\",\"/zone/b.jpg\"]}}";

    /**
     * Runs after each test so nothing ChatDbHelper holds open is carried into the next one.
     */
    @After
    public void tearDown() {
        ChatDbHelper.closeAll();
    }

    private static RecyclerView wall(Activity main) {
        // Searched from the window's decor view, so the wall is found wherever the tab's layout
        // puts it in the window.
        return (RecyclerView) main.getWindow().getDecorView().findViewById(R.id.zone_photo_rv);
    }

    private static View tile(Activity main, int position) throws InterruptedException {
        // Frames run first because findViewHolderForAdapterPosition returns null until the
        // RecyclerView has laid out its items.
        TestHost.runFrames(main, 100);
        return wall(main).findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.photo_view);
    }

    /** Taps the choice dialog's line (tv_content_top or tv_content_bottom) that the app shows last. */
    private static void choose(int line) throws InterruptedException {
        // Takes the most recently shown dialog, so this must be called right after the tap that
        // opens it.
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(line).performClick();
        TestHost.runLooper(300);
    }

    /** Taps the back arrow of the screen's title bar. */
    private static void back(Activity screen) {
        titleBar(screen.getWindow().getDecorView()).getLeftView().performClick();
    }

    private static YZTitleBar titleBar(View view) {
        // Depth-first search returning the first YZTitleBar in tree order, or null if none exists,
        // in which case back would throw.
        if (view instanceof YZTitleBar) {
            return (YZTitleBar) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            YZTitleBar bar = titleBar(((ViewGroup) view).getChildAt(i));
            if (bar != null) {
                return bar;
            }
        }
        return null;
    }

    /**
     * Tile 0 opens the choice dialog; its top line must start TakePhotoActivity_, and the opened
     * picker is returned for the caller to drive.
     */
    private static Activity takePhoto(MainActivity main) throws Exception {
        tile(main, 0).performClick();
        choose(R.id.tv_content_top);
        Intent intent = TestHost.nextStartedActivity();
        assertEquals(TakePhotoActivity_.class.getName(), intent.getComponent().getClassName());
        return TestHost.open(intent);
    }

    @Test
    public void aPhotoTakenOnTheMyZoneTabIsUploadedShownSetAsAvatarAndDeleted() throws Exception {
        // Two device photos, so the picker's grid is expected to hold exactly two cells.
        TestHost.addDevicePhoto("Camera", "one.jpg", TestHost.picture(320, 240));
        TestHost.addDevicePhoto("Camera", "two.jpg", TestHost.picture(320, 240));
        MainActivity main = TestHost.openMyZone(ZONE);
        // Three items: the two ZONE images plus the tile at position 0 that opens the picker.
        assertEquals(3, wall(main).getAdapter().getItemCount());

        // 取消选图：不上传
        Activity picker = takePhoto(main);
        // Leaving the picker through the back arrow returns without a chosen photo, so no upload
        // request may follow.
        back(picker);
        TestHost.returnResult(main, picker);
        assertTrue(StubBackend.http().requestsTo(ApiConfig.URL_UPLOAD_ZONE_PIC).isEmpty());

        // 选最新的一张（列表最前）：上传到空间相册，排在墙上第一张
        StubBackend.http().respond(ApiConfig.URL_UPLOAD_ZONE_PIC, "{\"code\":1,\"path\":\"/zone/new.jpg\"}");
        // The upload reply is armed first; it answers with the path /zone/new.jpg that the later
        // steps expect.
        picker = takePhoto(main);
        GridView grid = (GridView) picker.findViewById(R.id.gv_photos);
        TestHost.runFrames(picker, 200);
        assertEquals(2, grid.getAdapter().getCount());
        // Tapping a cell must finish the picker by itself; its result still has to be delivered to
        // main explicitly.
        grid.getChildAt(0).findViewById(R.id.iv_photo).performClick();
        assertTrue(picker.isFinishing());
        TestHost.returnResult(main, picker);
        TestHost.runLooper(1000);
        List<StubHttpServer.Received> uploads = StubBackend.http().requestsTo(ApiConfig.URL_UPLOAD_ZONE_PIC);
        assertEquals(1, uploads.size());
        // One multipart file with non-empty bytes, showing the chosen picture itself was sent.
        assertEquals(1, uploads.get(0).files.size());
        assertTrue(uploads.get(0).files.get(0).content.length > 0);
        // The wall grows from 3 to 4; the new photo takes position 1, right after the picker tile,
        // shifting a.jpg to 2 and b.jpg to 3.
        assertEquals(4, wall(main).getAdapter().getItemCount());

        // 长按新照片设为头像：报给服务器的是它的缩略图，资料里的头像换成它
        StubBackend.http().respond(ApiConfig.URL_REPORT_RESOURCE, "{\"code\":1}");
        tile(main, 1).performLongClick();
        choose(R.id.tv_content_top);
        TestHost.runLooper(1000);
        // The reported resource is the uploaded path with "_mini" appended, while the session's
        // face keeps the full path.
        assertEquals("/zone/new.jpg_mini", StubBackend.http().requestsTo(ApiConfig.URL_REPORT_RESOURCE).get(0).fields.get("resource"));
        assertEquals("/zone/new.jpg", UserSession.getUser().face);

        // 长按第二张删除：从墙上拿掉
        StubBackend.http().respond(ApiConfig.URL_CONFIRM_RESOURCE, "{\"code\":1}");
        // Position 2 now holds /zone/a.jpg, which is why the confirm request names it and the wall
        // drops back to 3.
        tile(main, 2).performLongClick();
        choose(R.id.tv_content_bottom);
        TestHost.runLooper(1000);
        assertEquals("/zone/a.jpg", StubBackend.http().requestsTo(ApiConfig.URL_CONFIRM_RESOURCE).get(0).fields.get("resource"));
        assertEquals(3, wall(main).getAdapter().getItemCount());
    }

    /** On the edit screen: types the nickname, picks 1 January of the year on the wheel, taps 保存. */
    private static void save(Activity edit, String nickname, int year) throws InterruptedException {
        ((EditText) edit.findViewById(R.id.et_edit_nickname)).setText(nickname);
        // The year wheel's items start at 1980, so the next step selects item year - 1980, e.g.
        // item 10 for 1990, and the date is 1 January.
        edit.findViewById(R.id.ll_edit_birthday).performClick();
        ((WheelView) edit.findViewById(R.id.wv_year)).setCurrentItem(year - 1980);
        edit.findViewById(R.id.tv_date_confirm).performClick();
        ((YZTitleBar) edit.findViewById(R.id.yz_title_bar)).getRightView().performClick();
        // Both the profile edit and any nickname change must be answered before the caller checks
        // requests.
        TestHost.runLooper(1000);
    }

    @Test
    public void aProfileSaveSendsTheNicknameBeingSavedAndTheHeaderShowsTheNewAge() throws Exception {
        MainActivity main = TestHost.openMyZone(ZONE);
        StubBackend.http().respond(ApiConfig.URL_EDIT_USER_INFO, "{\"code\":1}");
        StubBackend.http().respond(ApiConfig.URL_CHANGE_NICKNAME, "{\"code\":1}");
        ((YZTitleBar) main.findViewById(R.id.zone_title_bar)).getRightView().performClick();
        Activity edit = TestHost.open(TestHost.nextStartedActivity());
        // Read at run time so the expected age, thisYear - birth year, stays right in any year.
        int thisYear = Calendar.getInstance().get(Calendar.YEAR);
        TextView age = (TextView) main.getWindow().getDecorView().findViewById(R.id.zone_age_tv);

        // 昵称留空：不改昵称，资料里带原来的昵称
        save(edit, "  ", 1990);
        // A blank nickname of two spaces sends no change-nickname request, yet the profile edit
        // still carries the old one.
        assertTrue(StubBackend.http().requestsTo(ApiConfig.URL_CHANGE_NICKNAME).isEmpty());
        assertEquals("阿明", StubBackend.http().requestsTo(ApiConfig.URL_EDIT_USER_INFO).get(0).fields.get("nickname"));
        // Birth is formatted year-month-day without zero padding.
        assertEquals("1990-1-1", StubBackend.http().requestsTo(ApiConfig.URL_EDIT_USER_INFO).get(0).fields.get("birth"));
        assertEquals(String.valueOf(thisYear - 1990), age.getText().toString());

        // 新昵称和新生日一起保存：两个请求都带新昵称
        save(edit, "明明", 1995);
        // Only one change-nickname request exists, since the first save sent none, hence index 0
        // here but index 1 for the second profile edit.
        assertEquals("明明", StubBackend.http().requestsTo(ApiConfig.URL_CHANGE_NICKNAME).get(0).fields.get("nickname"));
        assertEquals("明明", StubBackend.http().requestsTo(ApiConfig.URL_EDIT_USER_INFO).get(1).fields.get("nickname"));
        assertEquals(String.valueOf(thisYear - 1995), age.getText().toString());
        // The header name follows the saved nickname as well as the age.
        assertEquals("明明", ((TextView) main.getWindow().getDecorView().findViewById(R.id.zone_user_name_tv)).getText().toString());
    }

    @Test
    public void theCoinBalanceOpensEarnCoinsAndShowsTheBalanceAfterAReward() throws Exception {
        MainActivity main = TestHost.openMyZone(ZONE);
        // Three tasks are served but the list is expected to show only two of them.
        StubBackend.http().respond(ApiConfig.URL_ACQUIRE_COIN_TASK, "{\"code\":1,\"data\":["
                + "{\"id\":7,\"name\":\"每日登录\",\"award\":150,\"currency\":2,\"status\":1,\"type\":0},"
                + "{\"id\":8,\"name\":\"看直播\",\"award\":50,\"currency\":2,\"status\":0,\"type\":0},"
                + "{\"id\":9,\"name\":\"分享\",\"award\":20,\"currency\":2,\"status\":1,\"type\":1}]}");
        TextView coins = (TextView) main.getWindow().getDecorView().findViewById(R.id.zone_zhaibi_count);
        // The balance shown comes from ZONE's gold of 500.
        assertEquals("500", coins.getText().toString());

        main.getWindow().getDecorView().findViewById(R.id.zhaibi_layout_inner).performClick();
        Intent intent = TestHost.nextStartedActivity();
        assertEquals(AcquireCoinActivity.class.getName(), intent.getComponent().getClassName());
        Activity earn = TestHost.open(intent);
        ListView tasks = (ListView) earn.findViewById(R.id.lv_task_list);
        TestHost.runFrames(earn, 200);
        assertEquals(2, tasks.getAdapter().getCount());

        // 领取被拒（code 不是 1）：余额不变；再领成功：带回新余额
        StubBackend.http().respond(ApiConfig.URL_GET_TASK_AWARD, "{\"code\":-1,\"msg\":\"已领过\"}");
        // The refused claim (code -1) must leave the balance unchanged; only the later successful
        // reply's cv.coin is expected on screen.
        tasks.getChildAt(0).findViewById(R.id.tv_list_share_btn).performClick();
        TestHost.runLooper(800);
        StubBackend.http().respond(ApiConfig.URL_GET_TASK_AWARD, "{\"code\":1,\"cv\":{\"coin\":650}}");
        tasks.getChildAt(0).findViewById(R.id.tv_list_share_btn).performClick();
        TestHost.runLooper(800);
        // The second claim request carries the first row's task id, 7.
        assertEquals("7", StubBackend.http().requestsTo(ApiConfig.URL_GET_TASK_AWARD).get(1).fields.get("tid"));

        back(earn);
        TestHost.returnResult(main, earn);
        // The new balance of 650 only shows once the earn screen's result has been returned to
        // main.
        assertEquals("650", coins.getText().toString());
    }
}
