/*
 * Hot-update recharge options: a list of entries with amount, diamond and related int fields, plus
 * rechargeMd5. Unlike the gift beans, it does not implement HotDataManager.DownloadableResource.
 */
package com.didi.live.entity.netbean;

import com.didi.live.base.BaseEntity.BaseHotDataBean;

import java.util.List;

public class RechargeHotData extends BaseHotDataBean {

    public List<DataEntity> data;
    public String rechargeMd5;

    public static class DataEntity {
        public int id;
        public int amount;
        public int isdouble;
        public int addnum;
        public int sale;
        public int diamond;
        public int freenum;
    }
}
