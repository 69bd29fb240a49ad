/*
 * Praise push with content, title and an isFriend flag over the sender profile.
 */
package com.didi.live.entity.im.msgpush;

public class ReceivePraise extends BaseSingleMsg{
    public String content;
    public String title;
    public int isFriend;
}
