package com.didi.live.entity.im.chat.core.notify;

import com.didi.live.entity.im.msgpush.YzNotifyMsg;

/**
 * 魅力榜/富豪榜排名. Items: 排名, 变化(带颜色), 数值; topLevel is the first level an item carries
 * (0 = none), shown as an icon before the coloured content.
 */
public class RankMessage extends NotifyMessage {
    private Item<String> rank;
    private Item<GeneralContent> change;
    private Item<String> value;
    private int topLevel;

    /**
     * The type comes from the caller here, while the other notify messages in this package fix
     * their own type.
     */
    public RankMessage(int type, YzNotifyMsg.PushInfoEntity info) {
        super(type, info);
        // Items are read by position: 0 is rank, 1 is change, 2 is value. The server's item order
        // decides which field gets which value.
        rank = textItem(0);
        change = generalItem(1);
        value = textItem(2);
        // Keeps the first positive level, not the highest. Levels 0, 3, 5 give 3, and with no
        // positive level topLevel stays 0.
        for (YzNotifyMsg.PushInfoEntity.ItemsEntity entity : items()) {
            if (entity.level > 0) {
                topLevel = entity.level;
                break;
            }
        }
    }

    public Item<String> getRank() {
        return rank;
    }

    public Item<GeneralContent> getChange() {
        return change;
    }

    public Item<String> getValue() {
        return value;
    }

    public int getTopLevel() {
        return topLevel;
    }

    public CharSequence getColorfulString() {
        return colorfulContent();
    }
}
