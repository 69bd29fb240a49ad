/*
 * Exercises the launcher's sign-in paths under Robolectric: the password form, the WeChat, QQ and
 * Weibo buttons backed by ShareSDK device sign-ins, and the registration screen reached on -26 or
 * -10. setUp starts StubBackend, provides the IM service and clears the session, so each test
 * starts at the login form. Tests queue canned replies per URL on StubBackend's HTTP side, drive
 * the form through typeAndSignIn and register, and then read the recorded request fields with
 * lastRequestTo. Results are checked on the next started activity, on toasts and on UserSession.
 * tearDown signs ShareSDK out on the device, so one test's platform sign-ins do not reach the
 * next.
 */
package com.didi.live.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.didi.live.R;
import com.didi.live.TestHost;
import com.didi.live.api.ApiConfig;
import com.didi.live.dao.ChatDbHelper;
import com.didi.live.entity.ThirdUserInfoBean;
import com.didi.live.entity.yzcontacts.Friend;
import com.didi.live.stubs.server.StubBackend;
import com.didi.live.stubs.server.StubHttpServer;
import com.didi.live.util.FriendDataManager;
import com.didi.live.util.UserSession;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Map;
import java.util.TreeSet;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Sign-in from the launcher's own form: the password (a refusal's message, then the session and
 * the synced friends), the WeChat, QQ and Weibo buttons through the platforms on the device, and
 * a new account (-26, -10) on to registration and its 完成.
 */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    @Before
    public void setUp() {
        StubBackend.start();
        TestHost.provideImService();
        // 刚装好的应用：没有登录过
        UserSession.clearSession(UserSession.getInstance());
    }

    @After
    public void tearDown() throws InterruptedException {
        TestHost.awaitImOnline();
        ShareSDK.signOutOnDevice();
        ChatDbHelper.closeAll();
    }

    /**
     * Builds the launcher through the full Robolectric lifecycle, then runs the looper for 300 so
     * that startup work is done before the form is used.
     */
    private static LaunchActivity_ launcher() throws InterruptedException {
        LaunchActivity_ launch = Robolectric.buildActivity(LaunchActivity_.class).setup().get();
        TestHost.runLooper(300);
        return launch;
    }

    private static void typeAndSignIn(Activity launch, String account, String password) {
        ((EditText) launch.findViewById(R.id.et_account)).setText(account);
        ((EditText) launch.findViewById(R.id.et_password)).setText(password);
        // Signing in only takes this click; what follows depends on the queued login reply.
        launch.findViewById(R.id.btn_login).performClick();
    }

    private static Map<String, String> lastRequestTo(String url) {
        // Returns the fields of the most recent request to the URL, so a repeated request is
        // checked by its latest values.
        List<StubHttpServer.Received> all = StubBackend.http().requestsTo(url);
        return all.get(all.size() - 1).fields;
    }

    /** Types a nickname into the registration screen, picks the sex and taps 完成. */
    private static void register(Intent intent, String nickname, int sexId) throws Exception {
        // The intent must be one the launcher started for RegisterSexNickName_, carrying its
        // "userInfo" extra.
        RegisterSexNickName_ screen = TestHost.open(intent);
        ((EditText) screen.findViewById(R.id.et_nickname)).setText(nickname);
        // sexId is a radio button id: rb_girl is sent as sex 0 and rb_boy as sex 1, as the
        // registration checks show.
        screen.findViewById(sexId).performClick();
        screen.findViewById(R.id.btn_register).performClick();
    }

    @Test
    public void aWrongPasswordShowsTheServersMessageAndTheRightOneStoresTheSessionAndSyncsTheFriends()
            throws Exception {
        // A -3 reply carries the message the app shows as a toast, word for word.
        StubBackend.http().respond(ApiConfig.URL_LOGIN_PLATFORM, "{\"code\":-3,\"msg\":\"密码错误\"}");
        StubBackend.http().respond(ApiConfig.URL_GET_FRIEND_LIST, "{\"code\":1,\"msg\":\"\",\"friends\":["
                + "{\"uid\":\"10002\",\"nickname\":\"小雪\",\"sex\":2,\"age\":22,\"level\":5,\"lev\":3},"
                + "{\"uid\":\"10004\",\"nickname\":\"大海\",\"sex\":1,\"age\":30,\"level\":2,\"lev\":1}]}");
        LaunchActivity_ launch = launcher();

        typeAndSignIn(launch, "10001", "654321");
        assertEquals("密码错误", TestHost.nextToast());
        // A refused sign-in starts no activity and leaves the uid empty.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertEquals("", UserSession.getUid());

        StubBackend.http().respond(ApiConfig.URL_LOGIN_PLATFORM,
                "{\"code\":1,\"msg\":\"\",\"uid\":\"10001\",\"token\":\"token-a\",\"platuid\":\"10001\"}");
        // The account is typed with surrounding spaces; the request below carries "10001", so it
        // is trimmed before sending.
        typeAndSignIn(launch, " 10001 ", "123456");
        Intent next = TestHost.nextStartedActivity();
        assertEquals(MainActivity_.class.getName(), next.getComponent().getClassName());

        // The first recorded request still holds the wrong password, so each attempt sends what
        // was typed at the time.
        assertEquals("654321", StubBackend.http().requestsTo(ApiConfig.URL_LOGIN_PLATFORM).get(0).fields.get("pwd"));
        Map<String, String> sent = lastRequestTo(ApiConfig.URL_LOGIN_PLATFORM);
        assertEquals("10001", sent.get("platuid"));
        assertEquals("123456", sent.get("pwd"));
        assertEquals("10001", UserSession.getUid());
        assertEquals("token-a", UserSession.getToken());
        // The login reply has no nickname, so the user's details come from the following self-user
        // sync, whose request carries the new token.
        assertEquals("阿明", UserSession.getUser().nickname);
        assertEquals("token-a", lastRequestTo(ApiConfig.URL_SYNC_SELF_USER).get("token"));
        TreeSet<String> friends = new TreeSet<>();
        for (Friend f : FriendDataManager.getInstance().getFriends()) {
            friends.add(f.uid + " " + f.nickName);
        }
        // The synced friends land in FriendDataManager, shown in sorted "uid nickname" form.
        assertEquals("[10002 小雪, 10004 大海]", friends.toString());
    }

    @Test
    public void eachThirdPartyButtonAsksItsPlatformAndANewAccountRegistersAndSignsIn() throws Exception {
        LaunchActivity_ launch = launcher();
        // 设备上没有登录微信：授权失败
        launch.findViewById(R.id.btn_login_wechat).performClick();
        assertEquals("授权失败", TestHost.nextToast());
        assertEquals(0, StubBackend.http().requestsTo(ApiConfig.URL_LOGIN_THIRD_PARTY).size());

        // Signs the three platforms in on the device with an open id, nickname, avatar and gender
        // each.
        ShareSDK.signInOnDevice(QQ.NAME, "qq-7", "扣扣七", "http://img/qq7.jpg", "f");
        ShareSDK.signInOnDevice(Wechat.NAME, "wx-9", "微信九", "http://img/wx9.jpg", "m");
        ShareSDK.signInOnDevice(SinaWeibo.NAME, "wb-8", "微博八", "http://img/wb8.jpg", "m");
        // 这些账号在服务器上都还没有用户
        StubBackend.http().respond(ApiConfig.URL_LOGIN_THIRD_PARTY, "{\"code\":-26,\"msg\":\"\",\"uid\":\"20009\"}");
        int[] buttons = {R.id.btn_login_qq, R.id.btn_login_weibo, R.id.btn_login_wechat};
        // Each expected entry starts with the platform's open type, so QQ is 1, WeChat 2 and Weibo
        // 3; the next check compares that digit with the sent opentype.
        String[] expected = {"1 qq-7 扣扣七", "3 wb-8 微博八", "2 wx-9 微信九"};
        Intent wechat = null;
        for (int i = 0; i < buttons.length; i++) {
            launch.findViewById(buttons[i]).performClick();
            Intent next = TestHost.nextStartedActivity();
            assertEquals(RegisterSexNickName_.class.getName(), next.getComponent().getClassName());
            ThirdUserInfoBean info = (ThirdUserInfoBean) next.getSerializableExtra("userInfo");
            assertEquals(expected[i], info.openType + " " + info.openId + " " + info.nickName);
            Map<String, String> sent = lastRequestTo(ApiConfig.URL_LOGIN_THIRD_PARTY);
            assertEquals(expected[i].substring(0, 1) + " " + info.openId, sent.get("opentype") + " " + sent.get("openid"));
            // After the loop this holds the WeChat registration intent, which is completed below.
            wechat = next;
        }

        // 同一页接着用账号密码登录也是 -26：注册带的是输入的账号，不是刚才的微信
        StubBackend.http().respond(ApiConfig.URL_LOGIN_PLATFORM, "{\"code\":-26,\"msg\":\"\",\"uid\":\"20012\"}");
        typeAndSignIn(launch, "13800000003", "pw-3");
        ThirdUserInfoBean typed = (ThirdUserInfoBean) TestHost.nextStartedActivity().getSerializableExtra("userInfo");
        // A password -26 carries the typed account as phone number, no open id (null) and the uid
        // from the reply, 20012, not the earlier WeChat data.
        assertEquals("13800000003 null 20012", typed.phoneNumber + " " + typed.openId + " " + typed.uid);

        StubBackend.http().respond(ApiConfig.URL_REGISTER_THIRD_PARTY, "{\"code\":1,\"msg\":\"\"}");
        StubBackend.http().respond(ApiConfig.URL_LOGIN_THIRD_PARTY,
                "{\"code\":1,\"msg\":\"\",\"uid\":\"20009\",\"token\":\"token-wx\"}");
        // Registering the WeChat account sends its details and then signs in through the
        // third-party login, whose reply gives the session.
        register(wechat, "九哥", R.id.rb_girl);
        Intent main = TestHost.nextStartedActivity();
        assertEquals(MainActivity_.class.getName(), main.getComponent().getClassName());
        Map<String, String> sent = lastRequestTo(ApiConfig.URL_REGISTER_THIRD_PARTY);
        // Traced from the data: uid 20009 from the -26 reply, openid wx-9 and opentype 2 for
        // WeChat, the typed nickname, sex 0 for rb_girl, and the platform avatar as facepath.
        assertEquals("20009 wx-9 2 九哥 0 http://img/wx9.jpg", sent.get("uid") + " " + sent.get("openid") + " "
                + sent.get("opentype") + " " + sent.get("nickname") + " " + sent.get("sex") + " " + sent.get("facepath"));
        assertEquals("20009", UserSession.getUid());
        // uid and token come from the final third-party login reply.
        assertEquals("token-wx", UserSession.getToken());
    }

    @Test
    public void aPasswordAnsweredMinus26OrMinus10GoesOnToRegistrationAndRegisters() throws Exception {
        LaunchActivity_ launch = launcher();
        // -26：账号密码登录没有第三方资料，注册带上账号和服务器给的 uid
        StubBackend.http().respond(ApiConfig.URL_LOGIN_PLATFORM, "{\"code\":-26,\"msg\":\"\",\"uid\":\"20010\"}");
        // Registration is refused with -5 and a message, which is then shown as a toast.
        StubBackend.http().respond(ApiConfig.URL_REGISTER_THIRD_PARTY, "{\"code\":-5,\"msg\":\"昵称已被占用\"}");
        typeAndSignIn(launch, "13800000001", "pw-1");
        Intent next = TestHost.nextStartedActivity();
        assertEquals(RegisterSexNickName_.class.getName(), next.getComponent().getClassName());
        register(next, "小一", R.id.rb_boy);
        assertEquals("昵称已被占用", TestHost.nextToast());
        Map<String, String> sent = lastRequestTo(ApiConfig.URL_REGISTER_THIRD_PARTY);
        // The uid comes from the -26 reply, the phone is the typed account and rb_boy is sent as
        // sex 1.
        assertEquals("20010 13800000001 小一 1", sent.get("uid") + " " + sent.get("phone") + " "
                + sent.get("nickname") + " " + sent.get("sex"));

        // -10：账号注册，注册成功后用同样的账号密码登录
        StubBackend.http().respond(ApiConfig.URL_LOGIN_PLATFORM, "{\"code\":-10,\"msg\":\"\",\"platuid\":\"p-77\"}");
        typeAndSignIn(launch, "13800000002", "pw-2");
        next = TestHost.nextStartedActivity();
        assertEquals(RegisterSexNickName_.class.getName(), next.getComponent().getClassName());
        StubBackend.http().respond(ApiConfig.URL_REGISTER_ACCOUNT, "{\"code\":1,\"msg\":\"\"}");
        StubBackend.http().respond(ApiConfig.URL_LOGIN_PLATFORM,
                "{\"code\":1,\"msg\":\"\",\"uid\":\"20011\",\"token\":\"token-2\",\"platuid\":\"p-77\"}");
        // After registering, the app signs in again with the account and password typed earlier.
        register(next, "小二", R.id.rb_girl);
        Intent main = TestHost.nextStartedActivity();
        assertNotNull(main);
        assertEquals(MainActivity_.class.getName(), main.getComponent().getClassName());
        sent = lastRequestTo(ApiConfig.URL_REGISTER_ACCOUNT);
        // The account registration carries the typed phone, platuid p-77 from the -10 reply, the
        // nickname and sex 0 for rb_girl.
        assertEquals("13800000002 p-77 小二 0", sent.get("phone") + " " + sent.get("platuid") + " "
                + sent.get("nickname") + " " + sent.get("sex"));
        sent = lastRequestTo(ApiConfig.URL_LOGIN_PLATFORM);
        assertEquals("13800000002 pw-2", sent.get("platuid") + " " + sent.get("pwd"));
        // The uid is set from the second login reply, 20011.
        assertEquals("20011", UserSession.getUid());
    }
}
