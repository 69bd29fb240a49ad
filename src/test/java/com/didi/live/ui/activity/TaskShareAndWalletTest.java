/*
 * Walks through the task room, the wallet screens and the live-start share list under Robolectric.
 * Screens are reached from the main screen's side menu through fromMenu, and tap clicks a view and
 * then runs the looper and frames, so that replies and redraws are done before each check. Canned
 * HTTP replies are queued on StubBackend before the action that sends the request, and the checks
 * read the recorded request fields, the latest toast and the shares each ShareSDK platform
 * received, read through sharesTo.
 */
package com.didi.live.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.didi.live.R;
import com.didi.live.TestHost;
import com.didi.live.api.ApiConfig;
import com.didi.live.dao.ChatDbHelper;
import com.didi.live.stubs.server.StubBackend;
import com.didi.live.stubs.server.StubHttpServer;
import com.didi.live.ui.activity.account.MyDiamondActivity_;
import com.didi.live.ui.activity.account.MyIncomeActivity_;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;


import java.util.ArrayList;
import java.util.List;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The task room (claim a reward, share for a reward), the share types through ShareHelper2, and
 * the wallet screens (diamond exchange, gift warehouse sale), each from the start.
 */
@RunWith(RobolectricTestRunner.class)
public class TaskShareAndWalletTest {

    @After
    public void tearDown() {
        // Closes the chat databases opened while the main screen ran.
        ChatDbHelper.closeAll();
    }

    /** Taps the side menu's item and opens the screen it starts. */
    private static Activity fromMenu(MainActivity main, int item, Class<?> expected) throws Exception {
        // Checks the started class before opening it, then runs the looper and 200 frames so that
        // list rows exist when the test reads children.
        main.findViewById(item).performClick();
        Intent intent = TestHost.nextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        Activity screen = TestHost.open(intent);
        TestHost.runLooper(700);
        TestHost.runFrames(screen, 200);
        return screen;
    }

    private static void tap(Activity screen, View view) throws InterruptedException {
        // Runs 800 of looper time and 100 frames after the click, so the reply and the redraw of
        // rows are done before any assertion.
        view.performClick();
        TestHost.runLooper(800);
        TestHost.runFrames(screen, 100);
    }

    /** The task rows of the task room's second group (the first group is not shown). */
    private static ListView dailyTasks(Activity room) {
        // getChildAt returns only laid-out rows, so this relies on the frames run when the screen
        // was opened.
        ListView groups = (ListView) room.findViewById(R.id.lv_task_group);
        return (ListView) groups.getChildAt(1).findViewById(R.id.task_list2);
    }

    /** What the ShareSDK stand-in's platform of this name was handed so far. */
    private static List<Platform.ShareParams> sharesTo(String platform) {
        Platform p = ShareSDK.getPlatform(platform);
        // A platform that received nothing yet yields an empty list, so size comparisons start
        // from 0.
        return p == null ? new ArrayList<Platform.ShareParams>() : p.getShares();
    }

    @Test
    public void theTaskRoomClaimsARewardAndSharesForOne() throws Exception {
        MainActivity main = TestHost.startMain();
        // The second group lists three tasks, two of them with pid 10, so only two rows are kept.
        StubBackend.http().respond(ApiConfig.URL_TASK_LIST, "{\"code\":1,\"list\":["
                + "{\"taskType\":\"新手任务\",\"tasklist\":[{\"tid\":2,\"pid\":5,\"taskName\":\"完善资料\",\"award\":10,\"currency\":2,\"state\":0}]},"
                + "{\"taskType\":\"每日任务\",\"tasklist\":["
                + "{\"tid\":1,\"pid\":4,\"taskName\":\"分享到微信\",\"award\":20,\"currency\":2,\"state\":0},"
                + "{\"tid\":20,\"pid\":10,\"taskName\":\"观看直播\",\"award\":30,\"currency\":2,\"state\":1},"
                + "{\"tid\":21,\"pid\":10,\"taskName\":\"再看直播\",\"award\":30,\"currency\":2,\"state\":1}]}]}");
        Activity room = fromMenu(main, R.id.ll_my_task, TaskRoomActivity_.class);
        // 同一 pid 的任务只留第一个
        assertEquals(2, dailyTasks(room).getCount());

        // 领奖励：先答已领过，任务表不动；再领成功，任务表重新加载
        StubBackend.http().respond(ApiConfig.URL_RECEIVE_TASK_REWARD, "{\"code\":-60004}");
        // Row 1 is tid 20; tid 21 shares its pid and was dropped. The -60004 reply gives the
        // "already claimed" toast and does not reload the task list.
        tap(room, dailyTasks(room).getChildAt(1).findViewById(R.id.task_btn));
        assertEquals("奖励已领取！", ShadowToast.getTextOfLatestToast());
        assertEquals(1, StubBackend.http().requestsTo(ApiConfig.URL_TASK_LIST).size());
        StubBackend.http().respond(ApiConfig.URL_RECEIVE_TASK_REWARD, "{\"code\":1,\"cv\":{\"coin\":530}}");
        tap(room, dailyTasks(room).getChildAt(1).findViewById(R.id.task_btn));
        // The second claim sends tid 20 again and succeeds, so the list is fetched a second time.
        assertEquals("20", StubBackend.http().requestsTo(ApiConfig.URL_RECEIVE_TASK_REWARD).get(1).fields.get("tid"));
        assertEquals("成功领取奖励！", ShadowToast.getTextOfLatestToast());
        assertEquals(2, StubBackend.http().requestsTo(ApiConfig.URL_TASK_LIST).size());

        // 分享领奖励：取分享内容，分享到任务的平台（pid 4 为微信）；分享没成功，不去完成任务
        StubBackend.http().respond(ApiConfig.URL_SHARE_REWARD, "{\"code\":1,\"task\":{\"title\":\"来看直播\","
                + "\"content\":\"好看\",\"url\":\"http://share.example/t/1\"}}");
        int before = sharesTo(Wechat.NAME).size();
        // Row 0 is tid 1 with pid 4, a share task; its content comes from the share-reward reply.
        tap(room, dailyTasks(room).getChildAt(0).findViewById(R.id.task_btn));
        List<Platform.ShareParams> wechat = sharesTo(Wechat.NAME);
        assertEquals("1", StubBackend.http().requestsTo(ApiConfig.URL_SHARE_REWARD).get(0).fields.get("tid"));
        // Exactly one share reaches WeChat, carrying the reply's url and title.
        assertEquals(before + 1, wechat.size());
        assertEquals("http://share.example/t/1", wechat.get(before).get("url"));
        assertEquals("来看直播", wechat.get(before).get("title"));
        assertEquals("分享失败", ShadowToast.getTextOfLatestToast());
        // The share did not succeed, so no finish-task request is sent.
        assertTrue(StubBackend.http().requestsTo(ApiConfig.URL_FINISH_TASK).isEmpty());
    }

    @Test
    public void diamondsExchangeForCoinsAndTheGiftWarehouseSells() throws Exception {
        MainActivity main = TestHost.startMain();

        // 兑换：输错（不是数字、超过余额 100）不发请求；兑换 30 颗后显示回复的余额
        Activity diamonds = fromMenu(main, R.id.ll_my_diamond, MyDiamondActivity_.class);
        EditText amount = (EditText) diamonds.findViewById(R.id.et_exchange_diamond);
        // Non-numeric input is rejected before any request.
        amount.setText("三十");
        tap(diamonds, diamonds.findViewById(R.id.btn_exchange_diamond));
        // 500 is over the balance of 100, so it is rejected with the toast checked next.
        amount.setText("500");
        tap(diamonds, diamonds.findViewById(R.id.btn_exchange_diamond));
        assertEquals("请输入不超过余额的钻石数", ShadowToast.getTextOfLatestToast());
        assertTrue(StubBackend.http().requestsTo(ApiConfig.URL_EXCHANGE_DIAMOND).isEmpty());
        // The reply sets the balances; the screen shows its diamond 70 and coin 800, not a locally
        // computed 100 - 30.
        StubBackend.http().respond(ApiConfig.URL_EXCHANGE_DIAMOND, "{\"code\":1,\"cv\":{\"diamond\":70,\"coin\":800}}");
        amount.setText("30");
        tap(diamonds, diamonds.findViewById(R.id.btn_exchange_diamond));
        assertEquals("30", StubBackend.http().requestsTo(ApiConfig.URL_EXCHANGE_DIAMOND).get(0).fields.get("diamond"));
        assertEquals("钻石：70", ((TextView) diamonds.findViewById(R.id.tv_my_diamond_count)).getText().toString());
        assertEquals("金币：800", ((TextView) diamonds.findViewById(R.id.tv_my_gold_count)).getText().toString());

        // 礼物仓库：两样礼物全部出售，仓库换成回复（空），结果带 isSell；空仓库再点不发请求
        StubBackend.http().respond(ApiConfig.URL_ZONE_GIFT_LIST, "{\"code\":1,\"data\":[]}");
        StubBackend.http().respond(ApiConfig.URL_GIFT_SELL_LIST, "{\"code\":1,\"data\":["
                + "{\"giftName\":\"玫瑰\",\"resource\":\"g/1.png\",\"total\":3},"
                + "{\"giftName\":\"跑车\",\"resource\":\"g/2.png\",\"total\":1}]}");
        Activity income = fromMenu(main, R.id.ll_my_earn, MyIncomeActivity_.class);
        ListView warehouse = (ListView) income.findViewById(R.id.lv_gift_warehouse);
        assertEquals(2, warehouse.getCount());
        // The first gift's total of 3 is shown as "x3".
        assertEquals("x3", ((TextView) warehouse.getChildAt(0).findViewById(R.id.tv_gift_sell_warehouse_rest_num)).getText().toString());
        StubBackend.http().respond(ApiConfig.URL_SELL_GIFT, "{\"code\":1,\"data\":[]}");
        // Selling sends the whole warehouse, including the total of 1 for the second gift, with
        // expire "false".
        tap(income, income.findViewById(R.id.btn_sell_gifts));
        StubHttpServer.Received sale = StubBackend.http().requestsTo(ApiConfig.URL_SELL_GIFT).get(0);
        assertEquals("false", sale.fields.get("expire"));
        assertTrue(sale.fields.get("data").contains("\"giftName\":\"玫瑰\"") && sale.fields.get("data").contains("\"total\":1"));
        // The warehouse is replaced by the reply's empty data, and the result intent marks that a
        // sale happened.
        assertEquals(0, warehouse.getCount());
        assertTrue(shadowOf(income).getResultIntent().getBooleanExtra("isSell", false));
        // With an empty warehouse the button only toasts; the sell request count stays at 1.
        tap(income, income.findViewById(R.id.btn_sell_gifts));
        assertEquals("没有可以出售的礼物", ShadowToast.getTextOfLatestToast());
        assertEquals(1, StubBackend.http().requestsTo(ApiConfig.URL_SELL_GIFT).size());
    }

    @Test
    public void eachOfTheFiveShareTypesReachesItsPlatform() throws Exception {
        // 开播要手机号（数据集的资料里有）和麦克风、相机权限（用户给了）；分享模板是数据集的用户配置
        MainActivity main = TestHost.startMain();
        // Starting a live needs microphone and camera permissions, granted here.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA);

        // The open-live button leads to the protocol screen; agreeing opens the start screen.
        main.findViewById(R.id.iv_open_live).performClick();
        Activity protocol = TestHost.open(TestHost.nextStartedActivity());
        protocol.findViewById(R.id.tv_live_protocol_agree).performClick();
        Activity start = TestHost.open(TestHost.nextStartedActivity());
        ViewGroup icons = (ViewGroup) start.findViewById(R.id.share_icon_view);
        // Picks the first share icon, which opens the "share to" list when the live starts.
        icons.getChildAt(0).performClick();

        // “分享到”的五项依次是微信、朋友圈、微博、QQ、QQ空间：每项都把主播分享的链接交给它的平台
        String[] platforms = {Wechat.NAME, WechatMoments.NAME, SinaWeibo.NAME, QQ.NAME, QZone.NAME};
        for (int i = 0; i < platforms.length; i++) {
            int before = sharesTo(platforms[i]).size();
            // Each start tap shows a list dialog; clickOnItem(i) picks the i-th platform.
            tap(start, start.findViewById(R.id.yztv_start_broadcast_live));
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(i);
            TestHost.runLooper(500);
            List<Platform.ShareParams> shares = sharesTo(platforms[i]);
            // The platform name is the assertion message, so a failure names the platform.
            assertEquals(platforms[i], before + 1, shares.size());
            Platform.ShareParams sent = shares.get(before);
            assertEquals(platforms[i], "阿明开播啦", sent.get("title"));
            // Passes when the live link is either the url field or the end of the text field.
            assertTrue(platforms[i], String.valueOf(sent.get("url")).equals("http://share.example/live/10001")
                    || String.valueOf(sent.get("text")).endsWith("http://share.example/live/10001"));
        }
    }
}
