// Stand-in for ShareSDK's ShareSDK entry class (not served by any registry): it keeps one Platform
// per known platform name. No social network is reachable here, so every platform it hands out
// answers share and authorize requests with an error (see Platform).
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

    static boolean isDebug() {
        return debug;
    }
}
