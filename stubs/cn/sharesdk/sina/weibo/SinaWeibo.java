// Stand-in for ShareSDK's Sina Weibo platform class (not served by any registry): see Platform; it
// reports an error for every share, and for an authorize request with no user signed in on the device.
package cn.sharesdk.sina.weibo;

import cn.sharesdk.framework.Platform;

public class SinaWeibo extends Platform {

    public static final String NAME = "SinaWeibo";

    public SinaWeibo() {
        super(NAME);
    }

    public static class ShareParams extends Platform.ShareParams {
    }
}
