package com.didi.live.mvp.presenter.pay.alipay;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.didi.live.api.ApiCallback;
import com.didi.live.api.ApiRequests;
import com.didi.live.mvp.config.RechargeOrder;
import com.didi.live.mvp.presenter.pay.IPay;
import com.didi.live.mvp.presenter.pay.PayObject;
import com.didi.live.util.Logger;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 支付宝支付实现
 */
public class AlipayPayImpl {

    /**
     * The config is fetched only while the static copy is null. Later calls report success at
     * once. The stored response is not checked with isModelValid().
     */
    public void loadConfig(final IPay payActivity) {
        if (PayObject.getAlipayConfig() == null) {
            ApiRequests.getAlipayConfig(new ApiCallback<AlipayConfig>() {
                @Override
                public void onSuccess(AlipayConfig responses) {
                    PayObject.setAlipayConfig(responses);
                    payActivity.loadAlipayConfigSuccess();
                }

                @Override
                public void onFailure(Exception e) {
                    payActivity.loadAlipayConfigFail();
                }
            });
        } else {
            payActivity.loadAlipayConfigSuccess();
        }
    }

    public void pay(final Activity context, final IPay payActivity, final AlipayConfig tureData) {
        try {//获取订单参数
            String orderInfo = getOrderInfo(tureData, PayObject.getObject().getPayEntity());
            // The signature covers the raw orderInfo. It is URL-encoded only afterwards, for the
            // final string, and sign_type is appended after signing, so it is not part of the
            // signed content.
            String sign = sign(orderInfo, tureData);
            try {
                // Example: orderInfo `partner="p"&seller_id="s"&...&it_b_pay="30m"` becomes
                // `partner="p"&...&it_b_pay="30m"&sign="<encoded>"&sign_type="RSA"`.
                sign = URLEncoder.encode(sign, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            // 完整的符合支付宝参数规范的订单信息
            final String payInfo = orderInfo + "&sign=\"" + sign + "\"&" + getSignType();
            Logger.warn("支付宝支付信息->" + payInfo);
            // PayTask.pay blocks until the SDK returns, so it runs on a new thread. The result
            // goes back through a Handler on the main looper, so IPay callbacks run on the UI
            // thread.
            Runnable payRunnable = new Runnable() {
                @Override
                public void run() {
                    // 构造PayTask 对象
                    PayTask alipay = new PayTask(context);
                    // 调用支付接口，获取支付结果
                    final String result = alipay.pay(payInfo);

                    Message msg = new Message();
                    msg.what = AlixId.RQF_PAY;
                    msg.obj = result;
                    generateAlipayCallbackHandler(context, payActivity).sendMessage(msg);
                }
            };
            // 异步调用
            Thread payThread = new Thread(payRunnable);
            payThread.start();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    private Handler generateAlipayCallbackHandler(Activity activity, final IPay payActivity) {
        // The Handler is bound to the application's main looper, not the Activity, and a new one
        // is created for each result.
        return new Handler(activity.getApplicationContext().getMainLooper()) {
            public void handleMessage(Message msg) {
                super.handleMessage(msg);

                String ret = (String) msg.obj;
                switch (msg.what) {
                    case AlixId.RQF_PAY: {
                        // 处理交易信息
                        PayResult payResult = new PayResult(
                                (String) msg.obj);
                        // 支付宝返回此次支付结果
                        String resultInfo = payResult.getResult();
                        String resultStatus = payResult.getResultStatus();
                        // 判断resultStatus 为“9000”则代表支付成功
                        if (TextUtils.equals(resultStatus, "9000")) {
                            payActivity.onPaySuccess();
                        } else {
                            // “8000”代表支付结果还在等待确认
                            if (TextUtils.equals(resultStatus, "8000")) {
                                payActivity.onPayFail("\u5145\u503c\u8bf7\u6c42\u5df2\u5904\u7406\uff0c\u8bf7\u7559\u610f\u5145\u503c\u7ed3\u679c");
                            } else {
                                // 其他值判断为支付失败
                                payActivity.onPayFail("\u652f\u4ed8\u5b9d\u652f\u4ed8\u5931\u8d25\uff0c\u8bf7\u7a0d\u5019\u518d\u8bd5\uff01-" + payResult.getMemo());
                            }
                        }
                    }
                    break;
                    default:
                        break;
                }
            }
        };
    }

    private String sign(String content, AlipayConfig tureData) {
        return SignUtils.sign(content, tureData.getRsaprivate());
    }

    private String getSignType() {
        return "sign_type=\"RSA\"";
    }

    /**
     * create the order info. 创建订单信息
     */
    private String getOrderInfo(AlipayConfig tureData, RechargeOrder mRechargeOrder) {
        // 合作身份者id
        String orderInfo = "partner=" + "\"" + tureData.getPartner() + "\"";
        // 卖家支付宝账号
        orderInfo += "&seller_id=" + "\"" + tureData.getSeller() + "\"";
        // 商户网站唯一订单号
        orderInfo += "&out_trade_no=" + "\"" + mRechargeOrder.getOrderNo() + "\"";
        // 商品名称
        orderInfo += "&subject=" + "\"" + mRechargeOrder.getGoodsName() + "\"";
        // 商品详情
        orderInfo += "&body=" + "\"" + mRechargeOrder.getGoodsName() + "\"";
        // 商品金额
        orderInfo += "&total_fee=" + "\"" + String.valueOf(mRechargeOrder.getAmount()) + "\"";
        /**
         * 服务器异步通知页面路径
         */
        orderInfo += "&notify_url=" + "\"" + tureData.getCallbackurl()
                + "\"";
        /**
         * 不变值
         */
        orderInfo += "&service=\"mobile.securitypay.pay\"";
        /**
         * 不变值
         */
        orderInfo += "&payment_type=\"1\"";
        /**
         * 不变值
         */
        orderInfo += "&_input_charset=\"utf-8\"";

        // 设置未付款交易的超时时间
        /**
         * 不变值
         */
        orderInfo += "&it_b_pay=\"30m\"";
        // Values are placed between quotes as they are, without escaping; every key here is joined
        // with "&".
        return orderInfo;
    }
}
