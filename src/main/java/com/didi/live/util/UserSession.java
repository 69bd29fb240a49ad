/*
 * Keeps the logged-in user's session in one lazily created instance. The constructor reads every
 * field from PreferenceUtils once; after that, getters read memory and the save and clear methods
 * update memory and storage together. The static getters all go through getInstance, so the first
 * call from anywhere triggers the read. It also supplies request values that do not belong to the
 * session: the platform and channel ids, the IMSI, the app version and a process-wide message-id
 * seed.
 */
package com.didi.live.util;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.didi.live.YzApplication;
import com.didi.live.entity.CityEntity;
import com.didi.live.entity.ThirdUserInfoBean;
import com.didi.live.entity.netbean.SyncMeResp;

import java.util.concurrent.atomic.AtomicLong;

/**
 * 登录会话：uid、token、登录方式、当前用户资料和所在城市。保存在 SharedPreferences（PreferenceUtils）里，
 * 第一次用到时读进内存，之后都从内存取。
 */
public class UserSession {

    /**
     * These are the storage keys. KEY_THIRD_USER is only written and removed here, never read into
     * memory.
     */
    private static final String KEY_UID = "session_uid";
    private static final String KEY_TOKEN = "session_token";
    private static final String KEY_LOGIN_TYPE = "session_login_type";
    private static final String KEY_USER = "session_user";
    private static final String KEY_THIRD_USER = "session_third_user";
    private static final String KEY_CITY = "session_city";

    /** 平台标识，与微信支付配置接口里的 plat 相同 */
    private static final String PLAT = "12.didilive";
    /** 安装包里没有渠道标记时的渠道号 */
    private static final String DEFAULT_CHANNEL = "default";

    /** 消息 id 的种子，每取一次加一 */
    private static final AtomicLong msgIdSeed = new AtomicLong(System.currentTimeMillis());

    private static UserSession instance;

    private String uid;
    private String token;
    private int loginType;
    private SyncMeResp.UserEntity user;
    private CityEntity city;

    private UserSession() {
        uid = PreferenceUtils.getString(KEY_UID);
        token = PreferenceUtils.getString(KEY_TOKEN);
        // The login type is stored as a long and narrowed back to an int.
        loginType = (int) PreferenceUtils.getLong(KEY_LOGIN_TYPE);
        user = readJson(KEY_USER, SyncMeResp.UserEntity.class);
        city = readJson(KEY_CITY, CityEntity.class);
    }

    /**
     * The synchronized lazy creation ensures storage is read into exactly one instance, even when
     * the first calls come from several threads.
     */
    public static synchronized UserSession getInstance() {
        if (instance == null) {
            instance = new UserSession();
        }
        return instance;
    }

    private static <T> T readJson(String key, Class<T> clazz) {
        String json = PreferenceUtils.getString(key);
        // A missing or blank value gives null, which is how getUser and getCity report that
        // nothing was saved.
        return StringUtils.isBlank(json) ? null : JsonUtils.fromJson(clazz, json);
    }

    /**
     * 当前用户的 uid，未登录时为 ""
     */
    public static String getUid() {
        return getInstance().uid;
    }

    /**
     * 数字形式的 uid（socket 报文、房间消息里用）；未登录时为 0
     */
    public static long getLoginUid() {
        String uid = getUid();
        // For example, a uid of "10086" gives 10086 and a blank uid gives 0, while a non-numeric
        // uid makes Long.parseLong throw NumberFormatException.
        return StringUtils.isBlank(uid) ? 0 : Long.parseLong(uid);
    }

    public static String getToken() {
        return getInstance().token;
    }

    public static int getLoginType() {
        return getInstance().loginType;
    }

    /**
     * 当前用户资料；未登录时为 null。改了字段之后调用 saveUser 保存
     */
    public static SyncMeResp.UserEntity getUser() {
        return getInstance().user;
    }

    public static int getDiamondCount() {
        SyncMeResp.UserEntity user = getUser();
        return user == null ? 0 : user.diamond;
    }

    public static int getGoldCount() {
        SyncMeResp.UserEntity user = getUser();
        return user == null ? 0 : user.gold;
    }

    public static int getLevel() {
        SyncMeResp.UserEntity user = getUser();
        return user == null ? 0 : user.level;
    }

    public static boolean isLoggedIn() {
        // Logged in requires both a uid and a token; if either is blank, the user counts as logged
        // out.
        return StringUtils.isNotBlank(getUid()) && StringUtils.isNotBlank(getToken());
    }

    public static boolean isSelf(String uid) {
        // A null argument, or no current uid, gives false, so two empty ids never count as the
        // same user.
        return uid != null && StringUtils.isNotBlank(getUid()) && uid.equals(getUid());
    }

    /**
     * 登录或同步自己的资料成功后保存整个会话
     */
    public static synchronized void saveLogin(String uid, String token, SyncMeResp resp, int loginType) {
        // resp must not be null, because resp.user is read directly. A null uid or token is stored
        // as "".
        UserSession session = getInstance();
        session.uid = uid == null ? "" : uid;
        session.token = token == null ? "" : token;
        session.loginType = loginType;
        session.user = resp.user;
        PreferenceUtils.saveString(KEY_UID, session.uid);
        PreferenceUtils.saveString(KEY_TOKEN, session.token);
        PreferenceUtils.saveLong(KEY_LOGIN_TYPE, loginType);
        // This comes last because saveUser reads the in-memory user, which has to be set first.
        saveUser();
    }

    /**
     * 把内存里的当前用户资料（例如改过的钻石、金币、头像）写回存储
     */
    public static synchronized void saveUser() {
        SyncMeResp.UserEntity user = getUser();
        // With no user, the stored copy is removed rather than written, so the next start reads
        // null instead of stale data.
        if (user == null) {
            PreferenceUtils.remove(KEY_USER);
        } else {
            PreferenceUtils.saveString(KEY_USER, JsonUtils.toJson(user));
        }
    }

    /**
     * 第三方授权拿到的用户信息
     */
    public static void saveThirdUserInfo(ThirdUserInfoBean info) {
        PreferenceUtils.saveString(KEY_THIRD_USER, JsonUtils.toJson(info));
    }

    /**
     * 保存的所在城市；没有时为 null
     */
    public static CityEntity getCity() {
        return getInstance().city;
    }

    /**
     * 所在城市的编码；没有保存城市时为 -1
     */
    public static int getCityId() {
        CityEntity city = getCity();
        // -1 marks that no city is saved, and it cannot be confused with a real city code.
        return city == null ? -1 : city.getCityCode();
    }

    public static synchronized void saveCity(CityEntity city) {
        getInstance().city = city;
        // The memory and stored copies are replaced together, so getCity after a restart matches
        // what was set here.
        PreferenceUtils.saveString(KEY_CITY, JsonUtils.toJson(city));
    }

    /**
     * 每次返回一个新的种子，用来生成不重复的消息 id
     */
    public static long getMsgIdSeed() {
        // incrementAndGet is atomic, so concurrent callers get distinct values. The seed starts at
        // the creation time in milliseconds, so a seed created at 1000 first returns 1001.
        return msgIdSeed.incrementAndGet();
    }

    public static String getPlat() {
        return PLAT;
    }

    /**
     * 渠道号，从安装包的渠道标记读取
     */
    public static String getCid() {
        // DEFAULT_CHANNEL is passed as the fallback value for when the package carries no channel
        // marker.
        return ChannelReader.getChannel(YzApplication.context, DEFAULT_CHANNEL);
    }

    /**
     * SIM 卡的 IMSI；没有权限或没有 SIM 卡时为 ""
     */
    public static String getImsi() {
        try {
            // getSubscriberId requires phone-state permission, and without it throws
            // SecurityException, which the catch turns into "".
            TelephonyManager tm = (TelephonyManager) YzApplication.context.getSystemService(Context.TELEPHONY_SERVICE);
            String imsi = tm == null ? null : tm.getSubscriberId();
            return imsi == null ? "" : imsi;
        } catch (SecurityException e) {
            return "";
        }
    }

    /**
     * 应用版本号（versionCode）的文字形式
     */
    public static String getAppVersion() {
        // This gives "0" when the package information cannot be read.
        return String.valueOf(NetworkUtil.getAppVersion(YzApplication.context));
    }

    /**
     * 退出登录：清空 uid、token、登录方式、用户资料和第三方信息（内存和存储）；所在城市保留
     */
    public static synchronized void clearSession(UserSession session) {
        // Only the passed object is changed, so callers must pass getInstance() for the static
        // getters to see the logout.
        session.uid = "";
        session.token = "";
        session.loginType = 0;
        session.user = null;
        PreferenceUtils.remove(KEY_UID);
        PreferenceUtils.remove(KEY_TOKEN);
        PreferenceUtils.remove(KEY_LOGIN_TYPE);
        PreferenceUtils.remove(KEY_USER);
        PreferenceUtils.remove(KEY_THIRD_USER);
    }
}
