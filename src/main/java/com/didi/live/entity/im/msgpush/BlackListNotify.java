/*
 * Adds content, title and an isFriend flag to the inherited sender profile.
 */
package com.didi.live.entity.im.msgpush;

public class BlackListNotify extends BaseSingleMsg{
    public String content;
    public String title;
    public int isFriend;
}
