// Stand-in for the WeChat SDK's WXAPIFactory (not served by any registry): creates the IWXAPI of
// this device, on which WeChat is not installed.
package com.tencent.mm.sdk.openapi;

import android.content.Context;

public class WXAPIFactory {

    public static IWXAPI createWXAPI(Context context, String appId) {
        // Both arguments are ignored; the real SDK checks whether WeChat is installed.
        return new NoWeChatApi();
    }

    /**
     * 本机没有微信：注册失败，未安装
     */
    private static class NoWeChatApi implements IWXAPI {
        @Override
        public boolean registerApp(String appId) {
            return false;
        }

        @Override
        public boolean isWXAppInstalled() {
            return false;
        }
    }
}
