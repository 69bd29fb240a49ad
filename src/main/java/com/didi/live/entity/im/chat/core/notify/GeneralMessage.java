package com.didi.live.entity.im.chat.core.notify;

import com.didi.live.entity.im.msgpush.YzNotifyMsg;

import java.util.ArrayList;
import java.util.List;

/**
 * 通用通知 (type 8) and 提现通知 (type 9): title, content and any number of coloured rows.
 */
public class GeneralMessage extends NotifyMessage {
    private List<Item<GeneralContent>> rows;

    public GeneralMessage(int type, YzNotifyMsg.PushInfoEntity info) {
        super(type, info);
        rows = new ArrayList<>();
        // One row per item. items() is never null and i stays below its size, so generalItem never
        // returns null here.
        for (int i = 0; i < items().size(); i++) {
            rows.add(generalItem(i));
        }
    }

    public List<Item<GeneralContent>> getItems() {
        return rows;
    }
}
