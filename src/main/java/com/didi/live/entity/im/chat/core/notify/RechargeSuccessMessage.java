/*
 * Maps seven push items by position to rows when built. Five stay as text, while items 3 and 4,
 * the received and bonus diamonds, are parsed into numbers shown with the diamond icon. Rows past
 * the end of the item list are null.
 */
package com.didi.live.entity.im.chat.core.notify;

import com.didi.live.R;
import com.didi.live.entity.im.msgpush.YzNotifyMsg;

/**
 * 充值成功. Items: 充值金额, 充值方式, 交易单号, 到账钻石, 赠送钻石, 充值时间, 温馨提示.
 */
public class RechargeSuccessMessage extends NotifyMessage {
    private Item<String> rechargeMoney;
    private Item<String> rechargeType;
    private Item<String> dealOrder;
    private Item<NumberContent> rechargeDiamond;
    private Item<NumberContent> freeOfCharge;
    private Item<String> chargeTime;
    private Item<String> kindlyReminder;

    public RechargeSuccessMessage(YzNotifyMsg.PushInfoEntity info) {
        super(TYPE_RECHARGE_SUCCESS, info);
        rechargeMoney = textItem(0);
        rechargeType = textItem(1);
        dealOrder = textItem(2);
        // Both diamond rows go through numberItem, which passes 0 as the parse fallback, and both
        // use the same icon.
        rechargeDiamond = numberItem(3, R.mipmap.icon_currency_diamond);
        freeOfCharge = numberItem(4, R.mipmap.icon_currency_diamond);
        chargeTime = textItem(5);
        kindlyReminder = textItem(6);
    }

    public Item<String> getRechargeMoney() {
        return rechargeMoney;
    }

    public Item<String> getRechargeType() {
        return rechargeType;
    }

    public Item<String> getDealOrder() {
        return dealOrder;
    }

    public Item<NumberContent> getRechargeDiamond() {
        return rechargeDiamond;
    }

    public Item<NumberContent> getFreeOfCharge() {
        return freeOfCharge;
    }

    public Item<String> getChargeTime() {
        return chargeTime;
    }

    public Item<String> getKindlyReminder() {
        return kindlyReminder;
    }
}
