package com.didi.live.entity.yzcontacts;

/**
 * 最近聊天: one row of the message list (a single chat or a system entry such as friend
 * applications), keyed by chatType and targetId.
 */
public class RecentChat implements Cloneable {
    /**
     * id, chatType and imgType are boxed, so a missing value stays null. The int fields default to
     * 0 instead.
     */
    public Integer id;
    public Integer chatType;
    public String targetId;
    public String title;
    public String content;
    public String draft;
    public String face;
    public long time;
    public int unreadCount;
    public int topPrimary;
    public int showType;
    public Integer imgType;
    public String acqTitle;
    public int age;
    public int sex;
    public int lev;
    public int level;
    public String consellation;
    public int hot;
    public int haveMc;
    public String json;

    /**
     * The copy is shallow, but every field is a primitive, a String or an Integer, so the copy
     * shares no mutable state.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
