/*
 * Maps the first five push items, by position, to five text rows when built, with no number
 * parsing. Any row past the end of the item list is null, so a push with only the amount and order
 * number leaves the cause, time and reminder rows null.
 */
package com.didi.live.entity.im.chat.core.notify;

import com.didi.live.entity.im.msgpush.YzNotifyMsg;

/**
 * 充值失败. Items: 充值金额, 交易单号, 失败原因, 充值时间, 温馨提示.
 */
public class RechargeFailMessage extends NotifyMessage {
    private Item<String> rechargeMoney;
    private Item<String> dealOrder;
    private Item<String> cause;
    private Item<String> rechargeTime;
    private Item<String> kindlyReminder;

    public RechargeFailMessage(YzNotifyMsg.PushInfoEntity info) {
        super(TYPE_RECHARGE_FAIL, info);
        rechargeMoney = textItem(0);
        dealOrder = textItem(1);
        cause = textItem(2);
        rechargeTime = textItem(3);
        kindlyReminder = textItem(4);
    }

    public Item<String> getRechargeMoney() {
        return rechargeMoney;
    }

    public Item<String> getDealOrder() {
        return dealOrder;
    }

    public Item<String> getCause() {
        return cause;
    }

    public Item<String> getRechargeTime() {
        return rechargeTime;
    }

    public Item<String> getKindlyReminder() {
        return kindlyReminder;
    }
}
