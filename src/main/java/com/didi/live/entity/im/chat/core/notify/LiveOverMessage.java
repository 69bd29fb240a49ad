/*
 * Maps the first five push items, in order, to five text rows when built. The mapping is purely by
 * position, so a push that reorders its items shows them under the wrong getters.
 */
package com.didi.live.entity.im.chat.core.notify;

import com.didi.live.entity.im.msgpush.YzNotifyMsg;

/**
 * 直播结束. Items: 直播时长, 收到寨券, 围观人数, 新增关注, 结束提示; the content is the charm rank change.
 */
public class LiveOverMessage extends NotifyMessage {
    private Item<String> liveDuration;
    private Item<String> receivedZhaiquan;
    private Item<String> onlookers;
    private Item<String> increasedFollow;
    private Item<String> liveOverTips;

    public LiveOverMessage(YzNotifyMsg.PushInfoEntity info) {
        super(TYPE_LIVE_OVER, info);
        // textItem returns null past the end of the list, so with three items only the first three
        // getters return rows and the last two return null.
        liveDuration = textItem(0);
        receivedZhaiquan = textItem(1);
        onlookers = textItem(2);
        increasedFollow = textItem(3);
        liveOverTips = textItem(4);
    }

    public Item<String> getLiveDuration() {
        return liveDuration;
    }

    public Item<String> getReceivedZhaiquan() {
        return receivedZhaiquan;
    }

    public Item<String> getOnlookers() {
        return onlookers;
    }

    public Item<String> getIncreasedFollow() {
        return increasedFollow;
    }

    public Item<String> getLiveOverTips() {
        return liveOverTips;
    }
}
