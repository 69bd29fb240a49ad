/*
 * Status packet carrying one int like count, num.
 */
package com.didi.live.entity.im.room;

import com.didi.live.base.BaseEntity.BaseStatusPacket;

public class PushLike extends BaseStatusPacket {
    public int num;
}
