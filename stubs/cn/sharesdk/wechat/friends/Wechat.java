// Stand-in for ShareSDK's WeChat friends platform class (not served by any registry): see Platform; it
// reports an error for every share, and for an authorize request with no user signed in on the device.
package cn.sharesdk.wechat.friends;

import cn.sharesdk.framework.Platform;

public class Wechat extends Platform {

    public static final String NAME = "Wechat";

    public Wechat() {
        super(NAME);
    }

    public static class ShareParams extends Platform.ShareParams {
    }
}
