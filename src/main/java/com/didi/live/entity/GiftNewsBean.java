package com.didi.live.entity;

import com.didi.live.base.BaseEntity.BaseResponse;

import java.util.List;

/**
 * Reply of the gift news request: one page of gifts received, newest first.
 */
public class GiftNewsBean extends BaseResponse {

    public List<DataEntity> data;

    /**
     * One gift received: who sent it (same user fields as the gift-news push), the text shown and
     * the time in milliseconds.
     */
    public static class DataEntity {
        /**
         * Reuses PushGiftNewsBean.UserinfoEntity, so changing that class also changes the shape of
         * this reply.
         */
        public PushGiftNewsBean.UserinfoEntity userinfo;
        public String content;
        public long time;
    }
}
