package com.didi.live.mvp.presenter.pay.alipay;

import android.text.TextUtils;

import com.didi.live.base.BaseEntity.BaseResponse;

import java.net.URLDecoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 支付宝配置信息
 */
public class AlipayConfig extends BaseResponse {
    /**
     * 需要回传给支付宝的服务器地址
     */
    private String callbackurl;
    // 商户的私钥
    private String rsaprivate;
    /**
     * 合作身份者id
     */
    private String partner;
    /**
     * 签约支付宝账号或卖家收款支付宝帐户
     */
    private String seller;

    public String getCallbackurl() {
        return callbackurl;
    }

    public void setCallbackurl(String callbackurl) {
        this.callbackurl = callbackurl;
    }

    public String getRsaprivate() {
        return rsaprivate;
    }

    public void setRsaprivate(String rsaprivate) {
        this.rsaprivate = rsaprivate;
    }

    public String getPartner() {
        return partner;
    }

    public void setPartner(String partner) {
        this.partner = partner;
    }

    public String getSeller() {
        return seller;
    }

    public void setSeller(String seller) {
        this.seller = seller;
    }

    /**
     * Only callbackurl is URL-decoded, with the platform default charset. getString throws
     * JSONException when any of the four keys is missing.
     */
    public AlipayConfig initWithJsonMap(JSONObject jsonMap) throws JSONException {
        callbackurl = URLDecoder.decode(jsonMap.getString("callbackurl"));
        rsaprivate = jsonMap.getString("rsaprivate");
        partner = jsonMap.getString("partner");
        seller = jsonMap.getString("seller");
        return this;
    }

    /**
     * All four fields must be non-empty. Null and "" both make the config invalid.
     */
    public boolean isModelValid() {
        if (TextUtils.isEmpty(callbackurl))
            return false;
        if (TextUtils.isEmpty(rsaprivate))
            return false;
        if (TextUtils.isEmpty(partner))
            return false;
        if (TextUtils.isEmpty(seller))
            return false;
        return true;
    }

    /**
     * aesKey is not read; the result is exactly isModelValid().
     */
    public boolean stuffPartnerConfig(String aesKey) {
        return isModelValid();
    }


}
