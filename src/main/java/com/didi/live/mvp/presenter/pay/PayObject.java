package com.didi.live.mvp.presenter.pay;

import android.app.Activity;

import com.didi.live.api.ApiCallback;
import com.didi.live.api.ApiRequests;
import com.didi.live.entity.pay.PayOrderBean;
import com.didi.live.mvp.config.PayChannel;
import com.didi.live.mvp.config.RechargeOrder;
import com.didi.live.mvp.presenter.pay.alipay.AlipayConfig;
import com.didi.live.mvp.presenter.pay.alipay.AlipayPayImpl;
import com.didi.live.mvp.presenter.pay.unionpay.UnionPayImpl;
import com.didi.live.mvp.presenter.pay.wechat.WeChatConfig;
import com.didi.live.mvp.presenter.pay.wechat.WeChatPayImpl;
import com.didi.live.util.EncryptUtil;
import com.didi.live.util.UserSession;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.net.URLEncoder;

import org.json.JSONObject;

/**
 * 通用支付服务，用于管理支付的整个流程
 */
public class PayObject {

    /**
     * 支付宝本地配置信息都从后台取
     */
    private static AlipayConfig alipayConfig;

    /**
     * Both configs are static, so they are shared by every PayObject and survive startPay()
     * replacing the instance.
     */
    private static WeChatConfig weChatConfig;

    private static PayObject _inst = null;

    private RechargeOrder payEntity = null;

    private PayOrderBean payOrderBean;

    private IWXAPI wxapi;

    private PayObject() {

    }

    /**
     * 获得当前支付对象的共享引用
     */
    public static PayObject getObject() {
        if (_inst == null) {
            _inst = new PayObject();
        }
        return _inst;
    }

    /**
     * Call this before each payment. getObject() alone builds an instance without init(), leaving
     * payEntity null, which payOrder, pay and convertToString dereference.
     */
    public static void startPay() {
        _inst = new PayObject();
        _inst.init();
    }

    /**
     * Only the order entity is cleared. payOrderBean and wxapi keep the last values until
     * startPay() makes a new instance.
     */
    public void endPay() {
        payEntity = null;
    }

    /**
     * 添加一个支付订单
     */
    public void payOrder(final IPay payActivity) {

        // The request body is the encrypted JSON from convertToString(), built at call time, so
        // payEntity must be filled in before this call.
        ApiRequests.createPayOrder(new ApiCallback<PayOrderBean>() {
            @Override
            public void onSuccess(PayOrderBean responses) {
                // Only code 1 counts as success. The order id is stored on the entity because the
                // Alipay order string reads it as out_trade_no.
                if (responses.getCode() == 1) {
                    payOrderBean = responses;
                    PayObject.this.getPayEntity().setOrderNo(responses.getOrderid());
                    payActivity.onPayOrderSuccess(responses.getOrderid());
                } else {
                    payActivity.onPayOrderFail(responses.getCode() + ":" + responses.getMsg());
                }
            }

            @Override
            public void onFailure(Exception e) {
                payActivity.onPayOrderFail("\u8bf7\u6c42\u652f\u4ed8\u8ba2\u5355\u5931\u8d25\uff0c\u8bf7\u7a0d\u5019\u518d\u8bd5!");
            }
        }, convertToString());
    }

    /**
     * 发起一个支付动作
     */
    public void pay(Activity act, IPay payActivity) {
        // Channels other than these three do nothing and fire no IPay callback. UnionPay and
        // WeChat read payOrderBean, so payOrder must have succeeded first.
        if (payEntity.getChannel() == PayChannel.COOP_ALIPAY_EASY) {
            AlipayPayImpl alipayPay = new AlipayPayImpl();
            alipayPay.pay(act, payActivity, alipayConfig);
        } else if (payEntity.getChannel() == PayChannel.COOP_UNIONPAY) {
            UnionPayImpl uPay = new UnionPayImpl();
            uPay.pay(act, payActivity, payOrderBean.getTn());
        } else if (payEntity.getChannel() == PayChannel.COOP_WEIXIN) {
            // The API object is kept on the instance so getWxapi() can return it after the payment
            // is started.
            wxapi = WXAPIFactory.createWXAPI(act, getWeChatConfig().getAppid());
            wxapi.registerApp(getWeChatConfig().getAppid());
            WeChatPayImpl wxPay = new WeChatPayImpl();
            wxPay.pay(act, payActivity, getWeChatConfig(), payOrderBean);
        }
    }

    /**
     * 获取当前支付的订单实体
     */
    public RechargeOrder getPayEntity() {
        return payEntity;
    }

    /**
     * 初始化对象
     */
    private void init() {
        payEntity = new RechargeOrder();
    }

    public static AlipayConfig getAlipayConfig() {
        return alipayConfig;
    }

    public static void setAlipayConfig(AlipayConfig alipayConfig) {
        PayObject.alipayConfig = alipayConfig;
    }

    public static WeChatConfig getWeChatConfig() {
        return weChatConfig;
    }

    public static void setWeChatConfig(WeChatConfig weChatConfig) {
        PayObject.weChatConfig = weChatConfig;
    }

    public IWXAPI getWxapi() {
        return wxapi;
    }

    public void setWxapi(IWXAPI wxapi) {
        this.wxapi = wxapi;
    }

    /**
     * If any step throws, the error is printed and whatever was put so far is still encrypted and
     * returned. With a null payEntity, this is an empty object.
     */
    public String convertToString() {
        JSONObject object = new JSONObject();
        try {
            //请求支付接口的参数
            object.put("product", URLEncoder.encode(payEntity.getGoodsName(), "UTF-8"));
            object.put("desc", URLEncoder.encode(payEntity.getDisplayName(), "UTF-8"));
            object.put("callbackUrl", payEntity.getMemo());
            object.put("partnerid", 12);//合作方id
            object.put("userid", UserSession.getUid());//充值用户id
            // The same amount is sent twice, as "amount" and "cardAmt", both as strings.
            object.put("amount", String.valueOf(payEntity.getAmount()));//充值金额
            object.put("paytype", payEntity.getChannel().toString());//支付方式
            object.put("cardAmt", String.valueOf(payEntity.getAmount()));
            object.put("cardNo", payEntity.getTitle());
            object.put("cardPwd", payEntity.getDescription());
            object.put("cvv2", payEntity.getCallbackUrl());
            object.put("phone", payEntity.getUserName());
            object.put("validthru", payEntity.getPayTime());
            object.put("lastno", payEntity.getPayAccount());
            object.put("valcode", payEntity.getRemarkText());
            object.put("coopOrderid", "1");
            object.put("wxweb", ".didilive-MJPAY");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return new String(EncryptUtil.encrypt(object.toString().getBytes()));
    }
}
