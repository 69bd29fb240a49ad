// Stand-in for ShareSDK's WeChat Moments platform class (not served by any registry): see Platform; it
// reports an error for every share, and for an authorize request with no user signed in on the device.
package cn.sharesdk.wechat.moments;

import cn.sharesdk.framework.Platform;

public class WechatMoments extends Platform {

    public static final String NAME = "WechatMoments";

    public WechatMoments() {
        super(NAME);
    }

    public static class ShareParams extends Platform.ShareParams {
    }
}
