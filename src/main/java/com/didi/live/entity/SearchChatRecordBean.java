/*
 * Record for one chat search result.
 */
package com.didi.live.entity;

public class SearchChatRecordBean {
    public static final int MSG_TYPE_SINGLE_CHAT = 0;
    public static final int MSG_TYPE_GROUP_CHAT = 1;

    public String face;
    /**
     * Holds MSG_TYPE_SINGLE_CHAT (0) or MSG_TYPE_GROUP_CHAT (1); the value decides which kind of
     * id barId holds.
     */
    public int type;

    /**
     * barId
     * 群聊：群id
     * 单聊：对方uid
     */
    public String barId;

    public String title;
    public String uid;
    public int searchMsgNum;
}
