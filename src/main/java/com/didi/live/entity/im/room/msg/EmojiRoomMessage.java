/*
 * Targeted message carrying an emoji path and id. The constructor sets the inherited type to 2.
 */
package com.didi.live.entity.im.room.msg;

import com.didi.live.base.BaseEntity.BaseTargetUserInfo;

public class EmojiRoomMessage extends BaseTargetUserInfo {

    public String path;// 表情地址
    public int emojiId;// 表情ID

    public EmojiRoomMessage() {
        type = 2;
    }
}
