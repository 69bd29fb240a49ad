/*
 * Server reply listing the gifts that can be sold. data is a public list, while each entry's
 * private name, picture resource and count have getters only, with no setter or constructor to
 * write them.
 */
package com.didi.live.entity.zone;

import com.didi.live.base.BaseEntity.BaseResponse;

import java.util.List;

/**
 * The gifts in my warehouse that can be sold.
 */
public class GiftSellListBean extends BaseResponse {
    public List<DataEntity> data;

    public static class DataEntity {
        private String giftName;
        private String resource;
        private int total;

        public String getGiftName() {
            return giftName;
        }

        public String getResource() {
            return resource;
        }

        public int getTotal() {
            return total;
        }
    }
}
