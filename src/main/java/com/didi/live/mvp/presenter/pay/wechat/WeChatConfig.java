/*
 * Server reply carrying the app id that WeChatPayImpl uses to create and register IWXAPI.
 */
package com.didi.live.mvp.presenter.pay.wechat;

import com.didi.live.base.BaseEntity.BaseResponse;

/**
 * 微信支付配置信息，从后台取
 */
public class WeChatConfig extends BaseResponse {
    /**
     * 在微信开放平台登记的应用 id
     */
    private String appid;

    public String getAppid() {
        return appid;
    }
}
