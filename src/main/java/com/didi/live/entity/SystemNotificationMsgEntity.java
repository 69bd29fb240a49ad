package com.didi.live.entity;

import com.didi.live.base.BaseEntity.BaseNotice;

/**
 * A pushed system notification. actionType: 1 open a room, 2 open a zone (both by roomId),
 * 3 open the web page url.
 */
public class SystemNotificationMsgEntity extends BaseNotice {
    private int actionType;
    private String title;
    private String content;
    private String url;
    /**
     * roomId matters for actionType 1 and 2 and url for 3; the other field may be unset in each
     * case.
     */
    private int roomId;

    public int getActionType() {
        return actionType;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getUrl() {
        return url;
    }

    public int getRoomId() {
        return roomId;
    }
}
