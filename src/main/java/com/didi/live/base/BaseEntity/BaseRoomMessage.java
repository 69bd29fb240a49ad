/*
 * Base for room messages carrying an id, the sender uid and a type code taken from the TYPE_*
 * constants.
 */
package com.didi.live.base.BaseEntity;

import com.didi.live.entity.room.RoomPacket;

public class BaseRoomMessage extends RoomPacket {
    /**
     * 文本
     */
    public static final int TYPE_TEXT_MSG = 1;
    /**
     * 表情
     */
    public static final int TYPE_EMOJI_MSG = 2;
    /**
     * 发送随机红包
     */
    public static final int TYPE_SEND_RANDOM_HONGBAO = 4;
    /**
     * 领取的红包
     */
    public static final int TYPE_OBTAINED_RED_PACKET = 5;
    /**
     * 送出的红包被人抢
     */
    public static final int TYPE_HONGBAO_BE_GOT = 6;
    /**
     * 送出的红包抢完了
     */
    public static final int TYPE_HONGBAO_BE_GOT_EMPTY = 7;
    /**
     * 发送命令红包
     */
    public static final int TYPE_SEND_COMMAND_HONGBAO = 10;
    /**
     * 图片消息
     */
    public static final int TYPE_PIC_MSG = 11;
    /**
     * 提示消息
     */
    public static final int TYPE_TIPS_MSG = 12;

    public int id;
    /**
     * Holds one of the TYPE_* values above; the codes jump from 2 to 4 and from 7 to 10, so not
     * every number in that range has a constant here.
     */
    public int type;
    public long uid;

    @Override
    public String toString() {
        // Lists uid before type, which is not the order the fields are declared in.
        return "BaseRoomMessage{" +
                "id=" + id +
                ", uid=" + uid +
                ", type=" + type +
                '}';
    }
}
