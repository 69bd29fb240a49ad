/*
 * Room packet with four int counters: gold, guard, bonds and gift.
 */
package com.didi.live.entity.im.room;

import com.didi.live.entity.room.RoomPacket;

public class PushGiftChange extends RoomPacket{
    public int gold;
    public int guard;
    public int bonds;
    public int gift;
}
