/*
 * Targeted message that points to a picture by key and carries a read flag. The constructor sets
 * type 11.
 */
package com.didi.live.entity.im.room.msg;

import com.didi.live.base.BaseEntity.BaseTargetUserInfo;

public class PicRoomMessage extends BaseTargetUserInfo {

    public String key;// 图片key
    public int read;// 0 === 未读， 1 === 已读

    public PicRoomMessage() {
        type = 11;
    }
}
