/*
 * Hot-update gift catalogue. The data list is searched by gift id here and also handed to
 * HotDataManager as downloadable items, each giving its resource and md5; giftMd5 sits beside the
 * list at the top level.
 */
package com.didi.live.entity.netbean;

import com.didi.live.R;
import com.didi.live.base.BaseEntity.BaseHotDataBean;
import com.didi.live.helper.HotDataManager;

import java.util.Iterator;
import java.util.List;

public class GiftHotData extends BaseHotDataBean implements HotDataManager.DownloadableResource<GiftHotData.DataEntity> {

    public String giftMd5;
    public List<DataEntity> data;

    /**
     * Scans the list and returns the first entry whose gid equals the argument. A null or empty
     * list, or no match, gives null, so callers must null-check. Example: 20008 returns an entry
     * only if one has the same id as GIFT_ID_LOBSTER.
     */
    public DataEntity findGiftDataByGid(int gid) {
        if (data == null || data.isEmpty()) {
            return null;
        }
        for (DataEntity g : data) {
            if (g.gid == gid) {
                return g;
            }
        }
        return null;
    }

    @Override
    public List<DataEntity> getLoadResource() {
        return data;
    }

    public static class DataEntity extends HotDataManager.DownloadableResource.ResourceItem {

        public static final int GIFT_ID_LOBSTER = 20008;
        public static final int GIFT_ID_PIG = 20009;
        public static final int GIFT_ID_RED_WINE = 20010;
        public static final int GIFT_ID_RING = 20019;
        public static final int GIFT_ID_GLASS_SHOES = 20018;
        public static final int GIFT_ID_CUPID = 20020;
        /**
         * These are the currency values that currencyDrawable recognises.
         */
        public static final int CURRENCY_ZHAIBI = 2;
        public static final int CURRENCY_DIAMOND = 3;

        public int gid;
        public String name;
        public String subimg;
        public String resource;
        public String md5;

        /**
         * 几等礼物
         */
        public int level;

        public float price;

        public int currency;
        public String charm;
        public String timelimit;//有效期
        public String darkRes;
        public String darkMd5;
        public int status;
        public int giveprice;//赠送时花费的数量
        public int givecurrency;

        /**
         * Only resource and md5 reach the downloader through these overrides; darkRes and darkMd5
         * are not returned by them.
         */
        @Override
        protected String getDownloadUrl() {
            return resource;
        }

        @Override
        protected String getMd5() {
            return md5;
        }

        /**
         * Maps currency to an icon: 3 gives the diamond icon, 2 gives the coin icon, and any other
         * value leaves the -1 sentinel, which callers should check before using it as a resource
         * id.
         */
        public int currencyDrawable() {
            int resId = -1;
            switch (currency) {
                case CURRENCY_DIAMOND:
                    resId = R.mipmap.icon_currency_diamond;
                    break;
                case CURRENCY_ZHAIBI:
                    resId = R.mipmap.icon_currency_coin;
                    break;
            }
            return resId;
        }
    }
}
