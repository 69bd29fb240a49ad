/*
 * Runs three end-to-end picture scenarios that start from MainActivity. In the first, a chat
 * picture and a voice clip pushed over IM are downloaded and opened, and device photos are picked,
 * uploaded, and sent back out over IM. In the second, a device photo picked in TakePhotoActivity
 * becomes a zone wall picture and opens in the preview. In the third, a report about a friend
 * carries two gallery screenshots to the server. Device photos are seeded with
 * TestHost.addDevicePhoto and HTTP replies are set on StubHttpServer by path. The assertions then
 * read back the requests the server recorded.
 */
package com.didi.live.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.didi.live.R;
import com.didi.live.TestHost;
import com.didi.live.api.ApiConfig;
import com.didi.live.dao.ChatDbHelper;
import com.didi.live.entity.AlbumEntity;
import com.didi.live.entity.yzcontacts.RecentChat;
import com.didi.live.entity.im.chat.core.base.BaseMessage;
import com.didi.live.entity.im.chat.core.chat.SinglePictureMessage;
import com.didi.live.entity.im.chat.core.chat.SingleVoiceMessage;
import com.didi.live.socket.YzMessage;
import com.didi.live.stubs.server.StubBackend;
import com.didi.live.stubs.server.StubHttpServer;
import com.didi.live.stubs.server.StubImServer;
import com.didi.live.ui.activity.zone.ZonePreViewAct_;
import com.didi.live.ui.adapter.SingleChatAdapter;
import com.didi.live.ui.view.YZTitleBar;
import com.handmark.pulltorefresh.library.PtrSwipeMenuListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Pictures from the program's start: in a chat a received picture downloads and opens full
 * screen (and a received voice clip downloads), and pictures picked from the device go up to the
 * server and out to the friend.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PicturesTest {

    @After
    public void tearDown() {
        // Closes every chat database the test opened, so the next test starts without them.
        ChatDbHelper.closeAll();
    }

    /** The next packet of this cid from the app (uid 10001) that reaches the IM server, others skipped. */
    private static YzMessage fromApp(StubImServer im, int cid) throws Exception {
        // Polls for up to 10 seconds of wall time. A zero timeout makes each takeReceived call
        // return at once, with null when nothing is queued. In that case the looper runs for 50 ms
        // so the app can send more. Packets with another cid or uid are dropped, not put back. The
        // method returns null only when time runs out.
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            YzMessage m = im.takeReceived(0, TimeUnit.MILLISECONDS);
            if (m == null) {
                TestHost.runLooper(50);
            } else if (m.getCid() == cid && m.getUid() == 10001) {
                return m;
            }
        }
        return null;
    }

    private static BaseMessage messageAt(ListView records, int position) {
        // The list has header views, so its adapter is a HeaderViewListAdapter. Unwrapping it
        // reaches SingleChatAdapter, whose positions count messages only, with no headers.
        return ((SingleChatAdapter) ((HeaderViewListAdapter) records.getAdapter()).getWrappedAdapter()).getMessage(position);
    }

    /** The row of the message at this position, scrolled into view. */
    private static View row(Activity activity, ListView records, int position) throws InterruptedException {
        // Header views shift list positions, so with one header, message 0 sits at list position
        // 1. setSelection scrolls that position in, and the frames lay out the children.
        // getChildAt counts only visible children, so the first visible position is subtracted.
        // For example, at 7 with first visible 5, the result is child 2.
        int at = position + records.getHeaderViewsCount();
        records.setSelection(at);
        TestHost.runFrames(activity, 100);
        return records.getChildAt(at - records.getFirstVisiblePosition());
    }

    private static SinglePictureMessage pictureAt(ListView records, int position) {
        return (SinglePictureMessage) messageAt(records, position);
    }

    @Test
    public void aReceivedChatPictureDownloadsAndOpensAndPickedOnesAreUploadedAndSent() throws Exception {
        MainActivity main = TestHost.startMain();
        StubHttpServer server = StubBackend.http();
        StubImServer im = StubBackend.im();
        // Waits until uid 10001 is online on the IM server. The loop below then drains every
        // packet already received, so fromApp only sees packets sent from here on.
        assertTrue(TestHost.waitFor(() -> im.isOnline(10001)));
        while (im.takeReceived(0, TimeUnit.MILLISECONDS) != null) {
            // 之前的包不算
        }
        // The two photos differ in width, 400 and 320. The upload checks at the end use these
        // widths to tell which photo each send carried.
        TestHost.addDevicePhoto("Camera", "IMG_001.png", TestHost.picture(400, 300));
        TestHost.addDevicePhoto("Camera", "IMG_002.png", TestHost.picture(320, 480));

        // 小雪（10002）发来一张图片
        server.respondBytes("/msg/img/down/chat/10002/p1.jpg_mini", TestHost.picture(90, 60));
        // Thumbnail and full picture are served on separate paths, the thumbnail ending in _mini,
        // so each download can be counted on its own. Both paths are /msg/img/down/ followed by
        // the objkey in the message below.
        server.respondBytes("/msg/img/down/chat/10002/p1.jpg", TestHost.picture(300, 200));
        // An IM packet with cid 2005 and extend1 2002 carries the picture from uid 10002. The
        // msgid gives it its own id.
        assertTrue(im.push(10001, new YzMessage.Builder().setCid(2005).setExtend1(2002).setUid(10002).setJson(
                "{\"objkey\":\"chat/10002/p1.jpg\",\"msgid\":\"10002-p1\",\"content\":\"[图片]\","
                        + "\"userinfo\":{\"uid\":\"10002\",\"nickname\":\"小雪\"}}").build()));
        // 和一段语音
        byte[] voice = TestHost.picture(40, 40);
        // The voice content is arbitrary bytes. They are only compared byte for byte against the
        // file saved after the download.
        server.respondBytes("/msg/voice/down/chat/10002/v1.aac", voice);
        // The same cid 2005, but with extend1 2004 and a duration of 3, carries the voice clip.
        assertTrue(im.push(10001, new YzMessage.Builder().setCid(2005).setExtend1(2004).setUid(10002).setJson(
                "{\"objkey\":\"chat/10002/v1.aac\",\"duration\":3,\"msgid\":\"10002-v1\",\"content\":\"[语音]\","
                        + "\"userinfo\":{\"uid\":\"10002\",\"nickname\":\"小雪\"}}").build()));

        // 寨信里点开和小雪的会话
        main.findViewById(R.id.tv_tab_zhaixin).performClick();
        // The chat tab loads after the click, so the looper runs before the list is read.
        TestHost.runLooper(300);
        final ListView chats = ((PtrSwipeMenuListView) main.findViewById(R.id.list_view)).getRefreshableView();
        final int[] row = {-1};
        // Scans every row for a RecentChat whose targetId is 10002. The position is stored in a
        // one-element array because a lambda may only capture effectively final locals. If more
        // than one row matches, the last one wins.
        assertTrue(TestHost.waitFor(() -> {
            for (int i = 0; i < chats.getAdapter().getCount(); i++) {
                Object item = chats.getAdapter().getItem(i);
                if (item instanceof RecentChat && "10002".equals(((RecentChat) item).targetId)) {
                    row[0] = i;
                }
            }
            return row[0] >= 0;
        }));
        // Clicking the row should start SingleChatActivity for uid 10002, which is read back from
        // the started Intent.
        chats.performItemClick(null, row[0], row[0]);
        Intent next = TestHost.nextStartedActivity();
        assertEquals("10002", next.getStringExtra("uid"));
        SingleChatActivity chat = TestHost.open(next);
        ListView records = (ListView) chat.findViewById(R.id.lv_message_record);

        // 收到的图片下载缩略图后可以点开看大图
        assertTrue(TestHost.waitFor(() -> records.getAdapter().getCount() > 2 && pictureAt(records, 0).getState() == 1024));
        // By the time the picture reached state 1024, its thumbnail had been requested exactly
        // once.
        assertEquals(1, server.requestsTo("/msg/img/down/chat/10002/p1.jpg_mini").size());
        // Clicking the picture starts PhotoViewUI_, whose objectPath is the full-size URL on the
        // server's base URL, not the _mini one.
        row(chat, records, 0).findViewById(R.id.pic_image_view).performClick();
        next = TestHost.nextStartedActivity();
        assertEquals(PhotoViewUI_.class.getName(), next.getComponent().getClassName());
        assertEquals(server.getBaseUrl() + "/msg/img/down/chat/10002/p1.jpg", next.getStringExtra("objectPath"));
        PhotoViewUI viewer = TestHost.open(next);
        final ImageView full = (ImageView) viewer.findViewById(R.id.yiv_photo_view);
        // The viewer loads the full image asynchronously, so the test waits for a drawable and
        // then expects exactly one request to the full-size path.
        assertTrue(TestHost.waitFor(() -> full.getDrawable() != null));
        assertEquals(1, server.requestsTo("/msg/img/down/chat/10002/p1.jpg").size());
        // A tap on the full image finishes the viewer.
        full.performClick();
        assertTrue(viewer.isFinishing());

        // 点语音下载语音文件
        row(chat, records, 1).findViewById(R.id.item_voice_view).performClick();
        // Position 1 is the voice clip, after the picture at 0. The click starts its download, and
        // state 1024 is awaited before the file at getObjectPath is read.
        SingleVoiceMessage voiceMessage = (SingleVoiceMessage) messageAt(records, 1);
        assertTrue(TestHost.waitFor(() -> voiceMessage.getState() == 1024));
        assertArrayEquals(voice, Files.readAllBytes(new File(voiceMessage.getObjectPath()).toPath()));

        // 发图：第一次上传失败，第二次上传成功并经 IM 发给小雪
        server.respond(ApiConfig.URL_UPLOAD_IMAGE, "{\"code\":-1,\"msg\":\"存储已满\"}");
        // The first upload reply has code -1, so this send is expected to end with its picture
        // message in state 8 instead of going out over IM.
        chat.findViewById(R.id.btn_camera).performClick();
        TestHost.runLooper(100);
        final GridView photos = (GridView) chat.findViewById(R.id.gv_chat_send_pic);
        // The picker grid fills asynchronously with the two device photos. Frames then run so its
        // children exist before one is clicked.
        assertTrue(TestHost.waitFor(() -> photos.getAdapter().getCount() == 2));
        TestHost.runFrames(chat, 100);
        // Child 1 is picked here and child 0 on the second send. The widths asserted at the end,
        // 400 for the first upload and 320 for the second, show which photo each child held.
        photos.getChildAt(1).findViewById(R.id.iv_select).performClick();
        chat.findViewById(R.id.tv_chat_send_pic).performClick();
        // Position 2 is the first outgoing picture, after the received picture and voice clip.
        // State 8 is where the failed upload leaves it.
        assertTrue(TestHost.waitFor(() -> records.getAdapter().getCount() > 3 && pictureAt(records, 2).getState() == 8));

        // The reply is now code 1 with an imgkey, so the second send can go out over IM.
        server.respond(ApiConfig.URL_UPLOAD_IMAGE, "{\"code\":1,\"imgkey\":\"chat/10001/up2.jpg\"}");
        chat.findViewById(R.id.btn_camera).performClick();
        TestHost.runFrames(chat, 100);
        photos.getChildAt(0).findViewById(R.id.iv_select).performClick();
        chat.findViewById(R.id.tv_chat_send_pic).performClick();
        // The picture goes out as cid 2002 from uid 10001. Its JSON carries the uploaded imgkey as
        // objkey and the chat partner as touid.
        YzMessage sent = fromApp(im, 2002);
        assertNotNull(sent);
        JSONObject json = new JSONObject(sent.getJson());
        assertEquals("chat/10001/up2.jpg", json.getString("objkey"));
        assertEquals("10002", json.getString("touid"));
        // The second outgoing picture sits at position 3 and is expected to reach state 4.
        assertTrue(TestHost.waitFor(() -> pictureAt(records, 3).getState() == 4));

        // Both upload attempts were recorded, each sending the image as a multipart file part
        // named img. ImageIO decodes the sent bytes to read their widths.
        List<StubHttpServer.Received> uploads = server.requestsTo(ApiConfig.URL_UPLOAD_IMAGE);
        assertEquals(2, uploads.size());
        assertEquals("img", uploads.get(1).files.get(0).name);
        assertEquals(320, ImageIO.read(new ByteArrayInputStream(uploads.get(1).files.get(0).content)).getWidth());
        assertEquals(400, ImageIO.read(new ByteArrayInputStream(uploads.get(0).files.get(0).content)).getWidth());
    }

    @Test
    public void aPhotoPickedFromTheDeviceGoesToMyZonesWallAndOpensInThePreview() throws Exception {
        MainActivity main = TestHost.startMain();
        StubHttpServer server = StubBackend.http();
        // Three device photos across two albums: an 800x600 jpg in Camera, and in Screenshots a
        // 20000-byte zero-filled file that is not a readable image plus a 200x300 png.
        TestHost.addDevicePhoto("Camera", "IMG_101.jpg", TestHost.picture(800, 600));
        TestHost.addDevicePhoto("Screenshots", "broken.png", new byte[20000]);
        TestHost.addDevicePhoto("Screenshots", "SHOT_102.png", TestHost.picture(200, 300));
        // The wall upload reply gives a path. The preview URL checked later is built from this
        // path.
        server.respond(ApiConfig.URL_UPLOAD_ZONE_PIC, "{\"code\":1,\"path\":\"/zone/10001/w1.jpg\"}");

        // 我的空间：照片墙第一格"添加"，选"拍照"（本机相册）
        main.findViewById(R.id.tv_tab_my_zone).performClick();
        TestHost.runLooper(500);
        RecyclerView wall = (RecyclerView) main.findViewById(R.id.zone_photo_rv);
        assertTrue(TestHost.waitFor(() -> wall.getChildCount() > 0));
        // The wall's first cell is clicked, and the top entry of the dialog it opens starts
        // TakePhotoActivity.
        wall.getChildAt(0).findViewById(R.id.photo_view).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_content_top).performClick();
        Intent take = TestHost.nextStartedActivity();
        TakePhotoActivity picker = TestHost.open(take);
        GridView grid = (GridView) picker.findViewById(R.id.gv_photos);
        // Before any album is chosen, the grid lists all three device photos.
        assertTrue(TestHost.waitFor(() -> grid.getAdapter().getCount() == 3));

        // 换到截图相册：坏图读不出，换一张
        ((YZTitleBar) picker.findViewById(R.id.yz_title_bar)).getTitleView().performClick();
        // Albums are found by name, not by index, since the test does not fix their order.
        ListView albums = (ListView) picker.findViewById(R.id.lv_albums);
        assertTrue(TestHost.waitFor(() -> albums.getAdapter().getCount() == 3));
        int screenshots = -1;
        for (int i = 0; i < albums.getAdapter().getCount(); i++) {
            if ("Screenshots".equals(((AlbumEntity) albums.getAdapter().getItem(i)).getName())) {
                screenshots = i;
            }
        }
        albums.performItemClick(null, screenshots, screenshots);
        // Screenshots holds two pictures. Child 1 is the unreadable file, so picking it shows a
        // toast and leaves the picker open. Child 0 is then picked, and that finishes the picker.
        assertTrue(TestHost.waitFor(() -> grid.getAdapter().getCount() == 2));
        TestHost.runFrames(picker, 100);
        grid.getChildAt(1).findViewById(R.id.iv_photo).performClick();
        assertTrue(TestHost.waitFor(() -> "图片读取失败".equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(!picker.isFinishing());
        grid.getChildAt(0).findViewById(R.id.iv_photo).performClick();
        assertTrue(picker.isFinishing());
        // The result Intent carries a file path under RESULT. Decoding it confirms that the
        // 200-pixel-wide screenshot was chosen.
        Intent result = shadowOf(picker).getResultIntent();
        assertEquals(200, BitmapFactory.decodeFile(result.getStringExtra("RESULT")).getWidth());

        // 系统把结果交回我的空间：上传到照片墙
        shadowOf(main).receiveResult(take, shadowOf(picker).getResultCode(), result);
        // The result is delivered with the same Intent that started the picker, so MainActivity
        // can match it to its request. The upload is then awaited.
        assertTrue(TestHost.waitFor(() -> server.requestsTo(ApiConfig.URL_UPLOAD_ZONE_PIC).size() == 1));
        StubHttpServer.FilePart uploaded = server.requestsTo(ApiConfig.URL_UPLOAD_ZONE_PIC).get(0).files.get(0);
        // The wall upload sends the image as a part named file, unlike the img part in chat.
        assertEquals("file", uploaded.name);
        assertEquals(200, ImageIO.read(new ByteArrayInputStream(uploaded.content)).getWidth());

        // 新照片排在第一张，点开预览
        assertTrue(TestHost.waitFor(() -> wall.getAdapter().getItemCount() == 2));
        // After the upload, the wall adapter holds two items, and the new photo is clicked at
        // child 1.
        TestHost.runFrames(main, 100);
        wall.getChildAt(1).findViewById(R.id.photo_view).performClick();
        Intent preview = TestHost.nextStartedActivity();
        assertEquals(ZonePreViewAct_.class.getName(), preview.getComponent().getClassName());
        // The preview gets a one-element URL list built from the uploaded path, and position 0.
        assertEquals(Collections.singletonList("http://down.zonephotos.example/comm/zone/10001/w1.jpg"),
                preview.getStringArrayListExtra("imageUrls"));
        assertEquals(0, preview.getIntExtra("position", -1));
        Activity viewer = TestHost.open(preview);
        // The index text 1/1 and a visible delete button show that the preview holds the single
        // photo.
        assertEquals("1/1", ((TextView) viewer.findViewById(R.id.tv_preview_index)).getText().toString());
        assertTrue(viewer.findViewById(R.id.tv_preview_delete).isShown());
    }

    /** As the system gallery does: the user picks this picture and the gallery hands its Uri back. */
    private static void pickFromGallery(ReportActivity report, GridView pictures, Uri picture) throws Exception {
        // The last grid child is clicked, and the Intent it starts has to be ACTION_PICK. The
        // picked Uri is then returned with RESULT_OK against that same Intent.
        TestHost.runFrames(report, 100);
        pictures.getChildAt(pictures.getChildCount() - 1).performClick();
        Intent pick = TestHost.nextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(report).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picture));
    }

    @Test
    public void aReportOfAFriendWithScreenshotsReachesTheServer() throws Exception {
        MainActivity main = TestHost.startMain();
        StubHttpServer server = StubBackend.http();
        // addDevicePhoto returns the Uri that pickFromGallery later hands back as the gallery
        // result.
        Uri first = TestHost.addDevicePhoto("Screenshots", "SHOT_201.png", TestHost.picture(360, 640));
        Uri second = TestHost.addDevicePhoto("Screenshots", "SHOT_202.png", TestHost.picture(240, 320));
        // The zone page reply marks uid 10002 as a friend with an empty imgs list. The report
        // endpoint only answers code 1.
        server.respond(ApiConfig.URL_OTHER_ZONE_PAGE,
                "{\"code\":1,\"data\":{\"uid\":10002,\"nickname\":\"小雪\",\"sex\":2,\"isfriend\":1,\"imgs\":[]}}");
        server.respond(ApiConfig.URL_REPORT_SUSPECT, "{\"code\":1}");

        // 寨友里点小雪，进她的空间，右上角菜单里点"举报"
        main.findViewById(R.id.tv_tab_zhaiyou).performClick();
        TestHost.runLooper(300);
        final ExpandableListView friends = (ExpandableListView)
                ((PullToRefreshBase<?>) main.findViewById(R.id.list_view)).getRefreshableView();
        assertTrue(TestHost.waitFor(() -> friends.getExpandableListAdapter() != null
                && friends.getExpandableListAdapter().getGroupCount() > 0));
        TestHost.runFrames(main, 100);
        // performItemClick takes flat positions, so group 0 is clicked at its flat position to
        // expand it. Frames then run, giving child 0 of group 0 a flat position to click.
        int group = friends.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(0));
        friends.performItemClick(null, group, 0);
        TestHost.runFrames(main, 100);
        int child = friends.getFlatListPosition(ExpandableListView.getPackedPositionForChild(0, 0));
        friends.performItemClick(null, child, 0);
        Intent next = TestHost.nextStartedActivity();
        assertEquals("10002", next.getStringExtra("uid"));
        Activity zone = TestHost.open(next);
        // The zone page request is awaited and the looper run before the title-bar menu is opened.
        assertTrue(TestHost.waitFor(() -> server.requestsTo(ApiConfig.URL_OTHER_ZONE_PAGE).size() == 1));
        TestHost.runLooper(300);
        ((YZTitleBar) zone.findViewById(R.id.zone_title_bar)).getRightView().performClick();
        // The right title-bar view opens a dialog, and its top entry should start ReportActivity_.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_content_top).performClick();
        next = TestHost.nextStartedActivity();
        assertEquals(ReportActivity_.class.getName(), next.getComponent().getClassName());
        ReportActivity report = TestHost.open(next);

        // 两张截图；没写理由时不提交
        GridView pictures = (GridView) report.findViewById(R.id.gv_report_pic);
        pickFromGallery(report, pictures, first);
        pickFromGallery(report, pictures, second);
        // The two picked screenshots plus the trailing add cell make a count of 3.
        assertEquals(3, pictures.getAdapter().getCount());
        // With no reason entered, submit only shows a toast. The single report request counted at
        // the end shows this attempt sent nothing.
        report.findViewById(R.id.tv_report_submit).performClick();
        assertTrue(TestHost.waitFor(() -> "请填写举报理由".equals(ShadowToast.getTextOfLatestToast())));
        ((EditText) report.findViewById(R.id.et_report_reason)).setText("冒充官方骗钻石");
        report.findViewById(R.id.tv_report_submit).performClick();
        // Once a reason is set, submit sends the report and finishes the activity.
        assertTrue(TestHost.waitFor(() -> report.isFinishing()));

        List<StubHttpServer.Received> reports = server.requestsTo(ApiConfig.URL_REPORT_SUSPECT);
        assertEquals(1, reports.size());
        // Fields and files come from the one recorded multipart request. The files keep pick
        // order: 360 wide, then 240.
        assertEquals("10002", reports.get(0).fields.get("suspectid"));
        assertEquals("冒充官方骗钻石", reports.get(0).fields.get("reason"));
        assertEquals(2, reports.get(0).files.size());
        assertEquals(360, ImageIO.read(new ByteArrayInputStream(reports.get(0).files.get(0).content)).getWidth());
        assertEquals(240, ImageIO.read(new ByteArrayInputStream(reports.get(0).files.get(1).content)).getWidth());
        assertEquals("举报成功", ShadowToast.getTextOfLatestToast());
    }
}
