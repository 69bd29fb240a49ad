/*
 * Never starts a payment: pay logs the transaction number tn and reports failure straight to
 * payActivity.onPayFail, with a message asking the user to choose another method.
 */
package com.didi.live.mvp.presenter.pay.unionpay;

import android.app.Activity;

import com.didi.live.mvp.presenter.pay.IPay;
import com.didi.live.util.Logger;

/**
 * 银联支付：应用里没有银联支付控件，交易流水号 tn 无法付款，报告支付失败（未付款）
 */
public class UnionPayImpl {

    public void pay(Activity context, IPay payActivity, String tn) {
        Logger.warn("银联支付控件不可用，交易流水号：" + tn);
        payActivity.onPayFail("银联支付暂不可用，请选择其他支付方式");
    }
}
