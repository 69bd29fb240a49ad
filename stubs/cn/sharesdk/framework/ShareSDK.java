// Stand-in for ShareSDK's ShareSDK entry class (not served by any registry): it keeps one Platform
// per known platform name. No social network is reachable here, so every platform it hands out
// answers share requests with an error, and authorize requests too unless the host has signed a
// user in to that platform's app on the device (signInOnDevice; see Platform).
package cn.sharesdk.framework;

import android.content.Context;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import java.util.HashMap;

public class ShareSDK {

    private static boolean initialized;
    private static boolean debug = true;
    private static final HashMap<String, Platform> platforms = new HashMap<String, Platform>();
    // 设备上各平台客户端里登录着的用户：平台名 -> {userId, userName, userIcon, userGender}
    private static final HashMap<String, String[]> deviceUsers = new HashMap<String, String[]>();

    /**
     * 没有平台客户端或服务器可连，只记下已初始化
     */
    public static void initSDK(Context context) {
        initialized = true;
    }

    public static void closeDebug() {
        debug = false;
    }

    /**
     * 按名字取平台，同一名字总是同一个实例；未初始化或未知名字返回 null。
     */
    public static synchronized Platform getPlatform(String name) {
        if (!initialized) {
            return null;
        }
        Platform platform = platforms.get(name);
        if (platform == null) {
            if (Wechat.NAME.equals(name)) {
                platform = new Wechat();
            } else if (WechatMoments.NAME.equals(name)) {
                platform = new WechatMoments();
            } else if (SinaWeibo.NAME.equals(name)) {
                platform = new SinaWeibo();
            } else if (QQ.NAME.equals(name)) {
                platform = new QQ();
            } else if (QZone.NAME.equals(name)) {
                platform = new QZone();
            } else {
                return null;
            }
            platforms.put(name, platform);
        }
        return platform;
    }

    /**
     * 宿主（用户）在设备上的该平台客户端里登录一个用户；之后向该平台授权得到这个用户
     */
    public static synchronized void signInOnDevice(String platformName, String userId, String userName,
                                                   String userIcon, String userGender) {
        deviceUsers.put(platformName, new String[]{userId, userName, userIcon, userGender});
    }

    /**
     * 宿主退出设备上所有平台客户端的用户，授权又都失败
     */
    public static synchronized void signOutOnDevice() {
        deviceUsers.clear();
    }

    static synchronized String[] deviceUser(String platformName) {
        return deviceUsers.get(platformName);
    }

    static boolean isDebug() {
        return debug;
    }
}
