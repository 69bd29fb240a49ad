/*
 * Reads the first two push items as plain title/content text rows when built; either row is null
 * when the push has too few items, so callers must check before use.
 */
package com.didi.live.entity.im.chat.core.notify;

import com.didi.live.entity.im.msgpush.YzNotifyMsg;

/**
 * 等级提升. Items: 当前等级, 下一等级目标; the content is the tip under them.
 */
public class LevelUpMessage extends NotifyMessage {
    private Item<String> level;
    private Item<String> nextLevelTarget;

    public LevelUpMessage(YzNotifyMsg.PushInfoEntity info) {
        super(TYPE_LEVEL_UP, info);
        level = textItem(0);
        nextLevelTarget = textItem(1);
    }

    public Item<String> getLevel() {
        return level;
    }

    public Item<String> getNextLevelTarget() {
        return nextLevelTarget;
    }
}
