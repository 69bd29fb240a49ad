// Stand-in for the WeChat SDK's IWXAPI (not served by any registry): the link to the WeChat app.
package com.tencent.mm.sdk.openapi;

public interface IWXAPI {

    boolean registerApp(String appId);

    boolean isWXAppInstalled();
}
