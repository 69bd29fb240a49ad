/*
 * Hot-data bean listing downloadable expression packs. getLoadResource hands data to
 * HotDataManager's download contract, and each DataEntity supplies reskey as its download URL and
 * md5 through getMd5.
 */
package com.didi.live.entity.netbean;

import com.didi.live.base.BaseEntity.BaseHotDataBean;
import com.didi.live.helper.HotDataManager;

import java.util.List;

public class ExpressionHotData extends BaseHotDataBean implements HotDataManager.DownloadableResource<ExpressionHotData.DataEntity> {

    public List<DataEntity> data;

    /**
     * expressionMd5 is separate from each item's md5, and nothing in this class reads it.
     */
    public String expressionMd5;

    @Override
    public List<DataEntity> getLoadResource() {
        return data;
    }

    public static class DataEntity extends HotDataManager.DownloadableResource.ResourceItem {
        public String epname;
        public String md5;
        public String reskey;
        public int epid;

        @Override
        protected String getDownloadUrl() {
            return reskey;
        }

        @Override
        protected String getMd5() {
            return md5;
        }
    }

}
