/*
 * One-to-one text message that adds content and title to the inherited sender profile.
 */
package com.didi.live.entity.im.msgpush;

/**
 * 接收单聊文字
 */
public class ReceiveSingleTextMsg extends BaseSingleMsg {
    public String content;
    public String title;
}
