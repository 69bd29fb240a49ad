/*
 * Payment-order response that adds tn, an order id string and a nested WxOrderBean to
 * BaseResponse, each read and written through plain getters and setters with no checks.
 */
package com.didi.live.entity.pay;

import com.didi.live.base.BaseEntity.BaseResponse;

public class PayOrderBean extends BaseResponse {
    private String tn;
    private String orderid;
    /**
     * Null until setWx runs, so callers reading the nested order must check for null first.
     */
    private WxOrderBean wx;

    public String getTn() {
        return tn;
    }

    public void setTn(String tn) {
        this.tn = tn;
    }

    public String getOrderid() {
        return orderid;
    }

    public void setOrderid(String orderid) {
        this.orderid = orderid;
    }

    public WxOrderBean getWx() {
        return wx;
    }

    public void setWx(WxOrderBean wx) {
        this.wx = wx;
    }
}
