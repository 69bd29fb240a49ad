/*
 * Hot-update list of YanWenZi entries handed to HotDataManager. Each entry supplies emodownurl and
 * md5 as its download URL and checksum.
 */
package com.didi.live.entity.netbean;

import com.didi.live.base.BaseEntity.BaseResponse;
import com.didi.live.helper.HotDataManager;

import java.util.List;

/**
 * Extends BaseResponse, not BaseHotDataBean as the gift and Zuojia beans do.
 */
public class YanWenZiHotData extends BaseResponse implements HotDataManager.DownloadableResource<YanWenZiHotData.DataEntity> {

    public List<DataEntity> data;
    public String emoticonMd5;

    public List<DataEntity> getLoadResource() {
        return data;
    }

    public static class DataEntity extends HotDataManager.DownloadableResource.ResourceItem {
        public String emodownurl;
        public String md5;

        @Override
        protected String getDownloadUrl() {
            return emodownurl;
        }

        @Override
        protected String getMd5() {
            return md5;
        }
    }
}
