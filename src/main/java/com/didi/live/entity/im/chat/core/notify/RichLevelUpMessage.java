/*
 * Maps five push items by position when built. Items 0 and 3 keep their level field as the
 * content, item 2 becomes a number with the diamond icon, and items 1 and 4 stay text. Any index
 * past the end of the item list yields a null row.
 */
package com.didi.live.entity.im.chat.core.notify;

import com.didi.live.R;
import com.didi.live.entity.im.msgpush.YzNotifyMsg;

/**
 * 富豪等级提升. Items: 当前等级(level), 特权, 下一等级目标(钻石数), 下一等级(level), 下一等级特权.
 */
public class RichLevelUpMessage extends NotifyMessage {
    private Item<Integer> reached;
    private Item<String> privilege;
    private Item<NumberContent> nextTarget;
    private Item<Integer> richNextLevel;
    private Item<String> privilegeRichNextLevel;

    public RichLevelUpMessage(YzNotifyMsg.PushInfoEntity info) {
        super(TYPE_RICH_LEVEL_UP, info);
        reached = levelItem(0);
        privilege = textItem(1);
        nextTarget = numberItem(2, R.mipmap.icon_currency_diamond);
        richNextLevel = levelItem(3);
        privilegeRichNextLevel = textItem(4);
    }

    public Item<Integer> getReached() {
        return reached;
    }

    public Item<String> getPrivilege() {
        return privilege;
    }

    public Item<NumberContent> getNextTarget() {
        return nextTarget;
    }

    public Item<Integer> getRichNextLevel() {
        return richNextLevel;
    }

    public Item<String> getPrivilegeRichNextLevel() {
        return privilegeRichNextLevel;
    }
}
