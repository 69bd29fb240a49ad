/*
 * Hot-update list of Zuojia entries given to HotDataManager. Each entry builds its download URL
 * from a fixed host plus its resource and reports its own md5.
 */
package com.didi.live.entity.netbean;

import com.didi.live.base.BaseEntity.BaseHotDataBean;
import com.didi.live.helper.HotDataManager;

import java.util.List;

public class ZuojiaHotData extends BaseHotDataBean implements HotDataManager.DownloadableResource<ZuojiaHotData.DataEntity> {

    public List<DataEntity> data;
    public String motringMd5;

    @Override
    public List<DataEntity> getLoadResource() {
        return data;
    }

    public static class DataEntity extends HotDataManager.DownloadableResource.ResourceItem {
        public int mid;
        public String name;
        public String descript;
        public String resource;
        public String md5;
        public double price;
        public int timelimit;
        public int currency;
        public int charm;
        public double limitprice;
        public int status;
        public int mtype;
        public int approach;
        public int effect;

        @Override
        protected String getDownloadUrl() {
            // Uses plain concatenation with no separator, so resource must start with the path
            // slash. For example, resource "/a/b.zip" yields the host followed by "/a/b.zip",
            // while a null resource yields the host followed by the text null.
            return "http://down.resources.example" + resource;
        }

        @Override
        protected String getMd5() {
            return md5;
        }
    }
}
