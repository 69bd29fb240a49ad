package com.didi.live.entity;

import com.didi.live.base.BaseEntity.BaseResponse;

import java.util.List;

/**
 * Task list of the earn-coins page; only type 0 tasks are shown there.
 */
public class AcquireCoinTaskBean extends BaseResponse {

    /**
     * Filled from the reply. There is no setter.
     */
    private List<DataEntity> data;

    public List<DataEntity> getData() {
        return data;
    }

    /**
     * One task. status: 1 can be claimed, 0 not finished, 2 done; currency 2 is coins, 3 diamonds.
     */
    public static class DataEntity {
        private int id;
        private String name;
        /**
         * The amount is in the unit given by currency. For example, award 50 with currency 2 is 50
         * coins.
         */
        private int award;
        private int currency;
        private String resource;
        private int status;
        private int type;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public int getAward() {
            return award;
        }

        public int getCurrency() {
            return currency;
        }

        public String getResource() {
            return resource;
        }

        public int getStatus() {
            return status;
        }

        public int getType() {
            return type;
        }
    }
}
