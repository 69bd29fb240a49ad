package com.didi.live.mvp.presenter.pay;

/**
 * 支付接口定义
 */
public interface IPay {

    //支付宝加载配置失败
    void loadAlipayConfigFail();

    //支付宝加载配置成功
    void loadAlipayConfigSuccess();

    //微信加载配置失败
    void loadWeChatConfigFail();

    //微信加载配置成功
    void loadWeChatConfigSuccess();

    //下订单失败
    void onPayOrderFail(String msg);

    //下订单成功
    void onPayOrderSuccess(String orderNum);

    //支付启动
    void onStartPay();

    //支付处理中
    void onPayProcessing();

    //支付失败
    void onPayFail(String msg);

    //支付成功
    void onPaySuccess();
}
