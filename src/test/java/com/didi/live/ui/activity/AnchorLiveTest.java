/*
 * Drives the anchor's flow through the UI against the stub backend and a stub room server.
 * openStartScreen and typeTitleAndStart walk from the home live button to the start screen; goLive
 * goes on into the anchor's room with sharing turned off; and shareTo picks a platform in the
 * share dialog and reads the mode the app reported. A viewer client joins the room over the room
 * protocol, and tearDown closes it before ending the program and closing the databases.
 */
package com.didi.live.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.didi.live.R;
import com.didi.live.TestHost;
import com.didi.live.api.ApiConfig;
import com.didi.live.dao.ChatDbHelper;
import com.didi.live.entity.netbean.AnchorCreateLive;
import com.didi.live.socket.YzMessage;
import com.didi.live.stubs.server.StubBackend;
import com.didi.live.stubs.server.StubHttpServer;
import com.didi.live.ui.activity.zone.MyZoneEditInfoActivity_;
import com.didi.live.ui.view.ShareIconRadioView;
import com.didi.live.ui.view.home_page.HomePageBigLiveItemView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Going live from the start (the home title bar's live button): the protocol, the check and share
 * screen, the create call and its -11013 refusal; the anchor's room as anchor, with a viewer's
 * phone in it; the anchor mutes that viewer from the viewer list and card; sharing from the
 * config's templates, on going live and from a room.
 */
@RunWith(RobolectricTestRunner.class)
public class AnchorLiveTest {

    /**
     * The anchor's room id, equal to the signed-in uid 10001, as the isInRoom check pairs them.
     */
    private static final int MY_ROOM = 10001;

    private TestHost.RoomClient viewer;

    @After
    public void tearDown() throws Exception {
        if (viewer != null) {
            viewer.close();
        }
        TestHost.endProgram();
        ChatDbHelper.closeAll();
    }

    /** The live button, the protocol's agree and the check's continue: returns the start screen. */
    private static ShareAndStartLiveActivity openStartScreen(MainActivity main) throws Exception {
        main.findViewById(R.id.iv_open_live).performClick();
        LiveProtocolActivity protocol = TestHost.open(TestHost.nextStartedActivity());
        protocol.findViewById(R.id.tv_live_protocol_agree).performClick();
        ShareAndStartLiveActivity start = TestHost.open(TestHost.nextStartedActivity());
        // 手机已认证，没有麦克风和相机权限：先确认，再显示开播
        TextView approve = (TextView) start.findViewById(R.id.yztv_go_mobile_approve);
        assertEquals("继续", approve.getText().toString());
        approve.performClick();
        // After continue the start button must be visible, since starting is only possible from
        // it.
        assertTrue(start.findViewById(R.id.yztv_start_broadcast_live).isShown());
        return start;
    }

    private static void typeTitleAndStart(ShareAndStartLiveActivity start, String title) {
        ((EditText) start.findViewById(R.id.yzet_broadcast_live_title)).setText(title);
        start.findViewById(R.id.yztv_start_broadcast_live).performClick();
    }

    /** From the start to the anchor's own room, without sharing; returns the room once entered. */
    private static AnchorLiveActivity goLive(String title) throws Exception {
        ShareAndStartLiveActivity start = openStartScreen(TestHost.startMain());
        ShareIconRadioView icons = (ShareIconRadioView) start.findViewById(R.id.share_icon_view);
        // Clicking the selected share icon deselects it (getCurrentShareType becomes -1, as the
        // first test checks), so starting opens no share dialog and the room opens directly.
        icons.getChildAt(icons.getCurrentShareType()).performClick();
        typeTitleAndStart(start, title);
        final AnchorLiveActivity live = TestHost.open(TestHost.nextStartedActivity());
        // The room's enter result is set once the app has entered the stub room.
        assertTrue(TestHost.waitFor(() -> live.enterRoomResult != null));
        return live;
    }

    /** Picks a platform in the share dialog; returns the mode the app recorded at the server. */
    private static String shareTo(int platform) throws Exception {
        assertTrue(TestHost.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().isShowing()));
        // Counting earlier change-mode requests first makes index before the request that this
        // click causes, even if the test logged some already.
        int before = StubBackend.http().requestsTo(ApiConfig.URL_CHANGE_MODE).size();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(platform);
        assertTrue(TestHost.waitFor(() -> StubBackend.http().requestsTo(ApiConfig.URL_CHANGE_MODE).size() > before));
        return StubBackend.http().requestsTo(ApiConfig.URL_CHANGE_MODE).get(before).fields.get("mode");
    }

    @Test
    public void startingALiveGoesThroughTheProtocolShareAndCreate() throws Exception {
        ShareAndStartLiveActivity start = openStartScreen(TestHost.startMain());

        // 资料不全（-11013）：打开资料编辑
        StubBackend.http().respond(ApiConfig.URL_CREATE_ANCHOR_LIVE, "{\"code\":-11013,\"msg\":\"请先完善资料\"}");
        ShareIconRadioView icons = (ShareIconRadioView) start.findViewById(R.id.share_icon_view);
        icons.getChildAt(icons.getCurrentShareType()).performClick();
        // -1 confirms no platform is picked, so the refused create leads straight to the profile
        // editor instead of a share dialog.
        assertEquals(-1, icons.getCurrentShareType());
        typeTitleAndStart(start, "先试一下");
        Intent edit = TestHost.nextStartedActivity();
        assertEquals(MyZoneEditInfoActivity_.class.getName(), edit.getComponent().getClassName());
        // The start screen stays open so the anchor can try again after editing.
        assertFalse(start.isFinishing());

        // 选朋友圈分享：用主播的分享模板，分享完就开播
        StubBackend.http().respond(ApiConfig.URL_CREATE_ANCHOR_LIVE, "{\"code\":1,\"msg\":\"\",\"vdoid\":\"v-sing\","
                + "\"url\":\"rtmp://localhost/live/sing\",\"fr\":15,\"vbr\":600,\"ip\":\"" + StubBackend.room().getHost()
                + "\",\"port\":" + StubBackend.room().getPort() + "}");
        // The create reply's ip and port point the app at the stub room server; icon 1 selects the
        // platform that shareTo(1) then confirms.
        icons.getChildAt(1).performClick();
        typeTitleAndStart(start, "今晚唱歌");
        assertEquals("pengyouquan", shareTo(1));
        Intent live = TestHost.nextStartedActivity();
        assertEquals(AnchorLiveActivity_.class.getName(), live.getComponent().getClassName());
        // The created live's vdoid reaches the room screen in the intent.
        assertEquals("v-sing", ((AnchorCreateLive) live.getSerializableExtra("anchorCreateLive")).vdoid);
        List<StubHttpServer.Received> created = StubBackend.http().requestsTo(ApiConfig.URL_CREATE_ANCHOR_LIVE);
        // Both create calls reached the server, each with its own title as introduce.
        assertEquals(2, created.size());
        assertEquals("先试一下", created.get(0).fields.get("introduce"));
        assertEquals("今晚唱歌", created.get(1).fields.get("introduce"));
        assertTrue(start.isFinishing());
    }

    @Test
    public void theAnchorEntersTheRoomGoesLiveAndMutesAViewer() throws Exception {
        AnchorLiveActivity live = goLive("聊聊天");
        // The stub room server lists 10001 in the anchor's own room.
        assertTrue(StubBackend.room().isInRoom(MY_ROOM, 10001));
        assertEquals("阿明", ((TextView) live.aboveView.findViewById(R.id.yztv_master_name)).getText().toString());

        // 观众 10002 进房：主播的观众列表有他；倒计时完开始推流，观众收到视频 id
        viewer = TestHost.RoomClient.enter(10002, MY_ROOM);
        RecyclerView viewers = (RecyclerView) live.aboveView.findViewById(R.id.recycler_view_viewer);
        // The anchor's viewer list fills once the viewer has entered.
        assertTrue(TestHost.waitFor(() -> viewers.getAdapter().getItemCount() == 1));
        // The viewer gets the 11000 packet carrying the video id once the countdown ends.
        assertEquals("v10001", new JSONObject(viewer.next(11000).getJson()).getString("vdoid"));

        // 点观众：名片上是禁言；禁言后观众收到 10017，列表里他标为禁言
        StubBackend.http().respond(ApiConfig.URL_HOUSE_USER_INFO, "{\"code\":1,\"msg\":\"\",\"likeme\":5,\"gag\":false,"
                + "\"user\":{\"uid\":10002,\"nickname\":\"小雪\",\"level\":5,\"lev\":3,\"sex\":2,\"roomId\":10002}}");
        TestHost.runFrames(live, 200);
        // Tapping the viewer opens his card, filled from the user info reply with gag false, so
        // the button offers to mute.
        viewers.findViewHolderForLayoutPosition(0).itemView.performClick();
        assertTrue(TestHost.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
        Dialog card = ShadowDialog.getLatestDialog();
        TextView mute = (TextView) card.findViewById(R.id.report_btn);
        assertEquals("禁言", mute.getText().toString());
        mute.performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        // Confirming sends the mute; the viewer's 10017 packet names his uid.
        confirm.findViewById(R.id.tv_right_button).performClick();
        YzMessage gagged = viewer.next(10017);
        assertNotNull(gagged);
        assertEquals(10002, new JSONObject(gagged.getJson()).getLong("uid"));
        // The viewer list marks him with gag 1.
        assertTrue(TestHost.waitFor(() -> live.aboveView.viewerAdapter.findMember(10002).gag == 1));

        // 已禁言的人，名片上的按钮是"已禁言"，不能再点
        StubBackend.http().respond(ApiConfig.URL_HOUSE_USER_INFO, "{\"code\":1,\"msg\":\"\",\"gag\":true,"
                + "\"user\":{\"uid\":10002,\"nickname\":\"小雪\",\"level\":5,\"lev\":3,\"sex\":2,\"roomId\":10002}}");
        TestHost.runLooper(1100);
        viewers.findViewHolderForLayoutPosition(0).itemView.performClick();
        // Waiting for a dialog that is neither the confirm nor the first card finds the new card.
        assertTrue(TestHost.waitFor(() -> ShadowDialog.getLatestDialog() != confirm && ShadowDialog.getLatestDialog() != card));
        mute = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.report_btn);
        assertEquals("已禁言", mute.getText().toString());
        // With gag true the label reads "已禁言" and the button takes no clicks.
        assertFalse(mute.isClickable());
    }

    @Test
    public void aViewerSharesTheRoomFromTheViewersTemplate() throws Exception {
        MainActivity main = TestHost.startMain();
        View home = main.getWindow().getDecorView();
        // Waits for the home page to show at least one big live item, whose first entry opens a
        // viewer's room.
        assertTrue(TestHost.waitFor(() -> !TestHost.views(home, HomePageBigLiveItemView.class).isEmpty()));
        TestHost.views(home, HomePageBigLiveItemView.class).get(0).findViewById(R.id.item_layout).performClick();
        final ViewerLiveActivity live = TestHost.open(TestHost.nextStartedActivity());
        assertTrue(TestHost.waitFor(() -> live.enterRoomResult != null));

        live.aboveView.findViewById(R.id.img_share).performClick();
        // In a viewer's room platform 3 is reported as the mode "qq".
        assertEquals("qq", shareTo(3));
    }
}
