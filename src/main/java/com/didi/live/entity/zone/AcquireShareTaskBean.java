package com.didi.live.entity.zone;

import com.didi.live.base.BaseEntity.BaseResponse;

import java.util.List;

/**
 * Share tasks of the earn-coins page.
 */
public class AcquireShareTaskBean extends BaseResponse {
    private List<DataEntity> data;

    public List<DataEntity> getData() {
        return data;
    }

    /**
     * One share task. stype: 1 QZone, 2 Moments, 3 Weibo. status 0 is open; interval is the
     * cool-down in seconds before it can be shared again. currency 2 is coins, 3 diamonds.
     */
    public static class DataEntity {
        private int sid;
        private int stype;
        private String name;
        private String resource;
        /**
         * award is counted in the unit named by currency.
         */
        private int award;
        /**
         * A missing currency reads as 0, which is neither coins nor diamonds.
         */
        private int currency;
        private int status;
        /**
         * interval is in seconds. Multiply it by 1000 before comparing it with millisecond clocks,
         * so 3600 becomes 3600000 ms, one hour.
         */
        private int interval;
        private String title;
        private String content;
        private String url;

        public int getSid() {
            return sid;
        }

        public int getStype() {
            return stype;
        }

        public String getName() {
            return name;
        }

        public String getResource() {
            return resource;
        }

        public int getAward() {
            return award;
        }

        public int getCurrency() {
            return currency;
        }

        public int getStatus() {
            return status;
        }

        public int getInterval() {
            return interval;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getUrl() {
            return url;
        }
    }
}
