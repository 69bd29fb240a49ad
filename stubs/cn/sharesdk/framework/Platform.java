// Stand-in for ShareSDK's Platform (not served by any registry): one social platform. No social
// network is reachable here, so share() reports an error to the listener, posted to the main
// looper (it keeps the params it was handed: getShares). showUser() authorizes the user that the
// host signed in to this platform's app on the device (ShareSDK.signInOnDevice) and reports that
// user, or reports an error when there is none; isValid() is true while an account is authorized.
package cn.sharesdk.framework;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public abstract class Platform {

    public static final int SHARE_TEXT = 1;
    public static final int SHARE_IMAGE = 2;
    public static final int SHARE_WEBPAGE = 4;
    public static final int SHARE_MUSIC = 5;

    // action codes passed to PlatformActionListener
    public static final int ACTION_USER_INFOR = 8;
    public static final int ACTION_SHARE = 9;

    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    private final String name;
    private final PlatformDb db = new PlatformDb();
    private PlatformActionListener listener;
    // 交给本平台分享过的参数，按先后记下（运行或测试可读出）
    private final List<ShareParams> shares = new ArrayList<ShareParams>();
    // SSO 开关只记下；这里没有平台客户端可跳转
    private boolean ssoEnabled = true;

    protected Platform(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public PlatformDb getDb() {
        return db;
    }

    /**
     * 已授权时为 true
     */
    public boolean isValid() {
        return db.getUserId() != null;
    }

    public void removeAccount(boolean removeCookie) {
        // removeCookie is ignored here. ShareSDK also clears the platform's cookies when it is
        // true.
        db.clear();
    }

    public void SSOSetting(boolean disable) {
        ssoEnabled = !disable;
    }

    public List<ShareParams> getShares() {
        return shares;
    }

    public void share(ShareParams params) {
        shares.add(params);
        fail(ACTION_SHARE, "share to " + name + " failed: platform not reachable");
    }

    /**
     * 授权并取用户资料（action 8）
     */
    public void showUser(String account) {
        // account is ignored: the device user is always authorized and reported. In ShareSDK a
        // non-null account requests that account's details.
        String[] user = ShareSDK.deviceUser(name);
        if (user == null) {
            fail(ACTION_USER_INFOR, "authorize " + name + " failed: no user signed in on the device");
            return;
        }
        db.set(user);
        // 用户资料：微信的 unionid、其他平台的 openid 都是该用户的 id
        final HashMap<String, Object> res = new HashMap<String, Object>();
        res.put("openid", user[0]);
        res.put("unionid", user[0]);
        res.put("nickname", user[1]);
        final PlatformActionListener l = listener;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (l != null) {
                    l.onComplete(Platform.this, ACTION_USER_INFOR, res);
                }
            }
        });
    }

    private void fail(final int action, final String message) {
        if (ShareSDK.isDebug()) {
            Log.w("ShareSDK", message);
        }
        final PlatformActionListener l = listener;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (l != null) {
                    l.onError(Platform.this, action, new Throwable(message));
                }
            }
        });
    }

    /**
     * 分享参数
     */
    public static class ShareParams {
        private final HashMap<String, Object> params = new HashMap<String, Object>();

        public Object get(String key) {
            return params.get(key);
        }

        public void setText(String text) {
            params.put("text", text);
        }

        public void setTitle(String title) {
            params.put("title", title);
        }

        public void setTitleUrl(String titleUrl) {
            params.put("titleUrl", titleUrl);
        }

        public void setUrl(String url) {
            params.put("url", url);
        }

        public void setImagePath(String imagePath) {
            params.put("imagePath", imagePath);
        }

        public void setImageUrl(String imageUrl) {
            params.put("imageUrl", imageUrl);
        }

        public void setMusicUrl(String musicUrl) {
            params.put("musicUrl", musicUrl);
        }

        public void setShareType(int shareType) {
            params.put("shareType", shareType);
        }
    }
}
