// Stand-in for ShareSDK's QQ platform class (not served by any registry): see Platform; it
// reports an error for every share, and for an authorize request with no user signed in on the device.
package cn.sharesdk.tencent.qq;

import cn.sharesdk.framework.Platform;

public class QQ extends Platform {

    public static final String NAME = "QQ";

    public QQ() {
        super(NAME);
    }

    public static class ShareParams extends Platform.ShareParams {
    }
}
