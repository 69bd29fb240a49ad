/*
 * Prepares a WeChat payment through the shared IWXAPI held by PayObject, creating and registering
 * one from the config's app id when none is cached. Both paths end in payActivity.onPayFail: one
 * when WeChat is not installed, the other after the install check, because no payment request is
 * sent.
 */
package com.didi.live.mvp.presenter.pay.wechat;

import android.app.Activity;

import com.didi.live.entity.pay.PayOrderBean;
import com.didi.live.mvp.presenter.pay.IPay;
import com.didi.live.mvp.presenter.pay.PayObject;
import com.didi.live.util.Logger;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 微信支付实现：通过微信 SDK 的 IWXAPI 拉起微信客户端付款
 */
public class WeChatPayImpl {

    public void pay(Activity context, IPay payActivity, WeChatConfig config, PayOrderBean order) {
        // PayObject.pay 已经创建并注册了 IWXAPI，这里取同一个
        IWXAPI wxapi = PayObject.getObject().getWxapi();
        if (wxapi == null) {
            wxapi = WXAPIFactory.createWXAPI(context, config.getAppid());
            wxapi.registerApp(config.getAppid());
            // Caching the instance here lets later pay calls reuse this registered IWXAPI.
            PayObject.getObject().setWxapi(wxapi);
        }
        if (!wxapi.isWXAppInstalled()) {
            Logger.warn("微信未安装，无法支付，订单：" + order.getOrderid());
            payActivity.onPayFail("请先安装微信客户端再使用微信支付");
            return;
        }
        // 拉起微信付款需要 SDK 的 PayReq 与 IWXAPI.sendReq，本工程的微信 SDK 替身没有提供：未付款
        Logger.warn("微信 SDK 不支持发起支付，订单：" + order.getOrderid());
        payActivity.onPayFail("微信支付暂不可用，请选择其他支付方式");
    }
}
