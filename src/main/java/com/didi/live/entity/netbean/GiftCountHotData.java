/*
 * Hot-update list of gift-count entries, each a num with its desc text. The data list is handed to
 * HotDataManager as the downloadable resource's items.
 */
package com.didi.live.entity.netbean;

import com.didi.live.base.BaseEntity.BaseHotDataBean;
import com.didi.live.helper.HotDataManager;

import java.util.List;

public class GiftCountHotData extends BaseHotDataBean implements HotDataManager.DownloadableResource<GiftCountHotData.DataEntity> {

    public List<DataEntity> data;
    public String md5;

    @Override
    public List<DataEntity> getLoadResource() {
        return data;
    }

    public static class DataEntity extends HotDataManager.DownloadableResource.ResourceItem {
        public int num;
        public String desc;

        /**
         * Both overrides return null, so an entry carries only its num and desc.
         */
        @Override
        protected String getDownloadUrl() {
            return null;
        }

        @Override
        protected String getMd5() {
            return null;
        }
    }
}
