/*
 * Carries one recharge payment order as a plain data holder. Callers set the order number, amount,
 * PayChannel, title and description. Goods name, display name, quantity, creation time and memo
 * start from field defaults. callbackUrl, userName, payTime, payAccount and remarkText have
 * getters but no setters here, and remark has a setter only.
 */
package com.didi.live.mvp.config;

import java.util.Date;

/**
 * 充值支付订单
 */
public class RechargeOrder {
    private String orderNo; // 订单号
    private float amount; // 购买总金额
    private String goodsName = "直播橙钻充值"; // 商品名称
    private PayChannel channel; // 支付渠道
    private String remark; // 订单备注
    private String callbackUrl;//后台支付结果异步通知返回URL
    private String title; // 商品标题
    private String description; // 商品描述
    /**
     * Defaults to one and has no setter here, so each order built through this class is for a
     * single item.
     */
    private int quantity = 1; // 商品数量
    /**
     * Stamped when the object is constructed, not when payment succeeds; payTime is kept
     * separately as a string.
     */
    private Date createTime = new Date(); // 订单时间
    private String userName;//用户登录账号
    private String payTime;//成功付款时间
    private String payAccount;//付款账号
    private String memo ="";//备注信息
    private String remarkText;
    private String displayName ="直播橙钻充值";//订单显示名称

    public String getDisplayName() {
        return displayName;
    }
    public float getAmount() {
        return amount;
    }

    public void setAmount(float amount) {
        this.amount = amount;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public PayChannel getChannel() {
        return channel;
    }

    public void setChannel(PayChannel channel) {
        this.channel = channel;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getCallbackUrl() {
        return callbackUrl;
    }
    public String getUserName() {
        return userName;
    }
    public String getPayTime() {
        return payTime;
    }


    public String getPayAccount() {
        return payAccount;
    }

    public String getMemo() {
        return memo;
    }

    public String getRemarkText() {
        return remarkText;
    }
}
