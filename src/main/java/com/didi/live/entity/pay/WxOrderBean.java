package com.didi.live.entity.pay;

import com.google.gson.annotations.SerializedName;

/**
 * WeChat pay parameters of an order, as the WeChat SDK pay request needs them.
 */
public class WxOrderBean {
    private String appid;
    private String partnerid;
    private String prepayid;
    /**
     * package is a Java keyword, so SerializedName maps that JSON key to packageValue.
     */
    @SerializedName("package")
    private String packageValue;
    private String noncestr;
    private String timestamp;
    private String sign;
}
