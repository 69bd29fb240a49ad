// Stand-in for ShareSDK's QQ Zone platform class (not served by any registry): see Platform; it
// reports an error for every share, and for an authorize request with no user signed in on the device.
package cn.sharesdk.tencent.qzone;

import cn.sharesdk.framework.Platform;

public class QZone extends Platform {

    public static final String NAME = "QZone";

    public QZone() {
        super(NAME);
    }

    public static class ShareParams extends Platform.ShareParams {
    }
}
