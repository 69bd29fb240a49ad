package com.didi.live.entity.netbean;

import com.didi.live.base.BaseEntity.BaseHotDataBean;

import java.util.List;

/**
 * Banner hot data of the home page; bannerMd5 versions the list.
 */
public class BannerHotData extends BaseHotDataBean {
    private List<BannerData> data;
    private String bannerMd5;

    public List<BannerData> getData() {
        return data;
    }

    public String getBannerMd5() {
        return bannerMd5;
    }

    /**
     * One banner, shown from stime to etime (epoch milliseconds) except on platform os.
     * opentype: 1 room (url is the room id), 2 zone (url is the zone id), 3 web page.
     */
    public static class BannerData {
        private String imgurl;
        private String url;
        /**
         * opentype is a primitive. A missing value reads as 0, which matches none of 1, 2 or 3.
         */
        private int opentype;
        private String os;
        /**
         * stime and etime are milliseconds, so compare them with System.currentTimeMillis() and
         * not with seconds.
         */
        private long stime;
        private long etime;

        public String getImgurl() {
            return imgurl;
        }

        public String getUrl() {
            return url;
        }

        public int getOpentype() {
            return opentype;
        }

        public String getOs() {
            return os;
        }

        public long getStime() {
            return stime;
        }

        public long getEtime() {
            return etime;
        }
    }
}
