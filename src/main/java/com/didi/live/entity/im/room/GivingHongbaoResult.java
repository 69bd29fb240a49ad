/*
 * Response to sending a red packet, holding a coin count nested in cv.
 */
package com.didi.live.entity.im.room;

import com.didi.live.base.BaseEntity.BaseRoomResponse;

/**
 * 发红包返回
 */
public class GivingHongbaoResult extends BaseRoomResponse {

    /**
     * reason : 发送成功
     * errorCode : 0
     * cv : {"coin":103}
     */

    public CvEntity cv;

    public class CvEntity {
        public int coin;
    }
}
