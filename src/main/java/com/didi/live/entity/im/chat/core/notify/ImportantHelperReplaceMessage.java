package com.didi.live.entity.im.chat.core.notify;

import com.didi.live.entity.im.msgpush.YzNotifyMsg;

/**
 * 重要人物(守护)替换; the items name the parts of the content to colour.
 */
public class ImportantHelperReplaceMessage extends NotifyMessage {

    public ImportantHelperReplaceMessage(YzNotifyMsg.PushInfoEntity info) {
        super(TYPE_IMPORTANT_HELPER_REPLACE, info);
    }

    public CharSequence getColorfulString() {
        // Rebuilt from content and items on every call; nothing is cached.
        return colorfulContent();
    }
}
