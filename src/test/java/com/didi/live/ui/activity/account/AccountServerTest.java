/*
 * Runs two account-server flows through Robolectric against StubBackend's HTTP server: a launcher
 * sign-in that the login answers with -10, followed by registration and a second login, and a
 * recharge order from the buy-diamond screen. Each flow sets the stub's answer before the click
 * that sends a request and swaps answers between attempts. It then reads the recorded request
 * fields back to check what the app sent.
 */
package com.didi.live.ui.activity.account;

import android.content.Intent;
import android.util.Base64;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.didi.live.R;
import com.didi.live.TestHost;
import com.didi.live.api.ApiConfig;
import com.didi.live.dao.ChatDbHelper;
import com.didi.live.stubs.server.StubBackend;
import com.didi.live.stubs.server.StubHttpServer;
import com.didi.live.ui.activity.MainActivity;
import com.didi.live.ui.activity.MainActivity_;
import com.didi.live.ui.activity.RegisterSexNickName;
import com.didi.live.ui.activity.RegisterSexNickName_;
import com.didi.live.util.UserSession;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.security.KeyPairGenerator;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The account server's jobs from the program's start: a new account that the login answers with
 * -10 registers through the registration screen and then signs in; a recharge order placed on the
 * buy-diamond screen reaches the payment server (the accounts host), and the payment answers
 * unpaid.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountServerTest {

    /**
     * These two paths are given as literals and are answered by the same stub HTTP server as the
     * ApiConfig URLs.
     */
    private static final String PAY_ORDER = "/app/pay.do";
    private static final String ALIPAY_CONFIG = "/pay/conf/alipay.do";

    @After
    public void tearDown() {
        ChatDbHelper.closeAll();
    }

    /**
     * Robolectric's text of the most recent toast, or null when none was shown.
     */
    private static String latestToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void anUnknownAccountRegistersWithSexAndNicknameThenSignsIn() throws Exception {
        // 没有登录的会话（同一个 JVM 里前面的测试登录过，会话还在内存里）
        UserSession.clearSession(UserSession.getInstance());
        StubBackend.start();
        StubHttpServer server = StubBackend.http();
        // The -10 answer carries platuid P778, which the registration request must send back.
        server.respond(ApiConfig.URL_LOGIN_PLATFORM, "{\"code\":-10,\"msg\":\"账号未注册\",\"platuid\":\"P778\"}");
        TestHost.provideImService();
        Intent next = TestHost.signInThroughLauncher("13800138000", "secret1");
        // Login code -10 sends the launcher to the registration screen instead of the main screen.
        assertEquals(RegisterSexNickName_.class.getName(), next.getComponent().getClassName());
        RegisterSexNickName register = TestHost.open(next);

        // 服务器先拒绝这个昵称
        server.respond(ApiConfig.URL_REGISTER_ACCOUNT, "{\"code\":-3,\"msg\":\"昵称已被占用\"}");
        ((EditText) register.findViewById(R.id.et_nickname)).setText("小雪");
        // Choosing girl shows up as sex "0" in the accepted request below.
        register.findViewById(R.id.rb_girl).performClick();
        register.findViewById(R.id.btn_register).performClick();
        // waitFor polls until the rejection toast appears; a rejected registration starts no
        // screen.
        assertTrue(TestHost.waitFor(() -> "昵称已被占用".equals(latestToast())));
        assertNull(TestHost.nextStartedActivity());

        // Both answers change: the registration is accepted, and the login that follows now
        // returns uid 10001.
        server.respond(ApiConfig.URL_REGISTER_ACCOUNT, "{\"code\":1}");
        server.respond(ApiConfig.URL_LOGIN_PLATFORM,
                "{\"code\":1,\"uid\":\"10001\",\"token\":\"stub-token-10001\",\"platuid\":\"P778\"}");
        ((EditText) register.findViewById(R.id.et_nickname)).setText("小雪2号");
        register.findViewById(R.id.btn_register).performClick();
        next = TestHost.nextStartedActivity();
        assertEquals(MainActivity_.class.getName(), next.getComponent().getClassName());

        List<StubHttpServer.Received> registrations = server.requestsTo(ApiConfig.URL_REGISTER_ACCOUNT);
        assertEquals(2, registrations.size());
        // Index 1 is the accepted attempt; index 0 is the one rejected for its nickname.
        StubHttpServer.Received accepted = registrations.get(1);
        assertEquals("小雪2号", accepted.fields.get("nickname"));
        assertEquals("0", accepted.fields.get("sex"));
        assertEquals("P778", accepted.fields.get("platuid"));
        assertEquals("13800138000", accepted.fields.get("phone"));
        List<StubHttpServer.Received> logins = server.requestsTo(ApiConfig.URL_LOGIN_PLATFORM);
        assertEquals(2, logins.size());
        // The second login sends the phone number as platuid, with the password given at the
        // launcher.
        assertEquals("13800138000", logins.get(1).fields.get("platuid"));
        assertEquals("secret1", logins.get(1).fields.get("pwd"));
        // The session uid comes from the second login's answer.
        assertEquals("10001", UserSession.getUid());
    }

    @Test
    public void aRechargeOrderReachesThePaymentServerAndThePaymentAnswersUnpaid() throws Exception {
        MainActivity main = TestHost.startMain();
        StubHttpServer server = StubBackend.http();
        // Item 2 has addnum 30, so its row reads "300 送30".
        server.respond(ApiConfig.URL_RECHARGE_HOT_DATA, "{\"code\":1,\"rechargeMd5\":\"r2\",\"data\":["
                + "{\"id\":1,\"amount\":6,\"diamond\":60},{\"id\":2,\"amount\":30,\"diamond\":300,\"addnum\":30}]}");
        // A fresh RSA private key, PKCS#8-encoded and Base64 without line breaks, fills the
        // rsaprivate field of the Alipay config.
        String key = Base64.encodeToString(KeyPairGenerator.getInstance("RSA").generateKeyPair().getPrivate()
                .getEncoded(), Base64.NO_WRAP);
        // The callback URL is percent-encoded in the config answer.
        server.respond(ALIPAY_CONFIG, "{\"code\":1,\"callbackurl\":\"http%3A%2F%2Fnotify.example%2Fpay\","
                + "\"rsaprivate\":\"" + key + "\",\"partner\":\"2088\",\"seller\":\"pay@shop.example\"}");
        // 第一次下单服务器拒绝
        server.respond(PAY_ORDER, "{\"code\":-5,\"msg\":\"下单太频繁\"}");

        // Opens the side menu and runs 600 ms of frames before its recharge row is clicked.
        main.toggleSlidingMenu();
        TestHost.runFrames(main, 600);
        main.findViewById(R.id.ll_my_recharge).performClick();
        Intent next = TestHost.nextStartedActivity();
        assertEquals(BuyDiamondActivity_.class.getName(), next.getComponent().getClassName());
        final BuyDiamondActivity buy = TestHost.open(next);
        final ListView list = (ListView) buy.findViewById(R.id.lv_recharge);
        // waitFor covers the item load; the frames that follow lay out the list's children so
        // getChildAt returns rows.
        assertTrue(TestHost.waitFor(() -> list.getAdapter().getCount() == 2));
        TestHost.runFrames(buy, 100);
        assertEquals("300 送30", ((TextView) list.getChildAt(1).findViewById(R.id.tv_recharge_diamond)).getText());

        // Item 1, amount 30, is ordered first and rejected; the toast joins code and message as
        // "-5:下单太频繁".
        list.performItemClick(list.getChildAt(1), 1, 1);
        assertTrue(TestHost.waitFor(() -> "-5:下单太频繁".equals(latestToast())));

        server.respond(PAY_ORDER, "{\"code\":1,\"orderid\":\"R20260001\"}");
        list.performItemClick(list.getChildAt(0), 0, 0);
        // The accepted order reaches the payment step, which ends with a toast beginning
        // "支付宝支付失败".
        assertTrue(TestHost.waitFor(() -> latestToast() != null && latestToast().startsWith("支付宝支付失败")));

        List<StubHttpServer.Received> orders = server.requestsTo(PAY_ORDER);
        assertEquals(2, orders.size());
        // Two orders, yet the Alipay config was requested only once.
        assertEquals(1, server.requestsTo(ALIPAY_CONFIG).size());
        assertEquals("10001", orders.get(1).fields.get("uid"));
        assertEquals("android", orders.get(1).fields.get("extrData"));
        // The data field is Base64 of a JSON order; item 0's amount 6 is sent as the string "6.0".
        JSONObject order = new JSONObject(new String(Base64.decode(orders.get(1).fields.get("data"), Base64.DEFAULT),
                "UTF-8"));
        assertEquals("6.0", order.getString("amount"));
        assertEquals("10001", order.getString("userid"));
        JSONObject first = new JSONObject(new String(Base64.decode(orders.get(0).fields.get("data"), Base64.DEFAULT),
                "UTF-8"));
        // The rejected first order carried item 1's amount 30 as "30.0".
        assertEquals("30.0", first.getString("amount"));
    }
}
