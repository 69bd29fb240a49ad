/*
 * Response holding a charm value in cv and a list of resource items in data. Both nested classes
 * are private-field beans with matching getters and setters and no validation, so values are
 * stored exactly as given.
 */
package com.didi.live.entity.netbean;

import com.didi.live.base.BaseEntity.BaseResponse;

import java.util.List;

public class EquipMotorBean extends BaseResponse {

    private CvEntity cv;
    private List<DataEntity> data;

    /**
     * Stores the given list reference itself, and getData returns that same list. Changes made
     * through either side are seen by both.
     */
    public void setData(List<DataEntity> data) {
        this.data = data;
    }

    public void setCv(CvEntity cv) {
        this.cv = cv;
    }

    public List<DataEntity> getData() {
        return data;
    }

    public CvEntity getCv() {
        return cv;
    }

    /**
     * Holds only a charm value. It is never set from the items in data.
     */
    public static class CvEntity {

        private int charm;

        public void setCharm(int charm) {
            this.charm = charm;
        }

        public int getCharm() {
            return charm;
        }
    }

    public static class DataEntity {
        /**
         * name 资源名
         * descript 描述
         * resource 资源id
         * status 是否可用，0不可用，1可用
         * md5 md5校验
         * mtype 品类
         */

        private int charm;
        private int effect;
        /**
         * Per the note above, 0 means not usable. An item whose status was never set keeps Java's
         * default 0 and so counts as unavailable.
         */
        private int status;
        private int timelimit;
        private String name;
        private String resource;
        /**
         * The checksum is only held here; nothing in this class compares it with a download.
         */
        private String md5;
        private String descript;
        /**
         * mtype and mid are plain ints, so when they are never set they read as 0 rather than
         * null.
         */
        private int mtype;
        private int mid;

        public void setCharm(int charm) {
            this.charm = charm;
        }

        public void setEffect(int effect) {
            this.effect = effect;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public void setTimelimit(int timelimit) {
            this.timelimit = timelimit;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setResource(String resource) {
            this.resource = resource;
        }

        public void setMd5(String md5) {
            this.md5 = md5;
        }

        public void setDescript(String descript) {
            this.descript = descript;
        }

        public void setMtype(int mtype) {
            this.mtype = mtype;
        }

        public void setMid(int mid) {
            this.mid = mid;
        }

        public int getCharm() {
            return charm;
        }

        public int getEffect() {
            return effect;
        }

        public int getStatus() {
            return status;
        }

        public int getTimelimit() {
            return timelimit;
        }

        public String getName() {
            return name;
        }

        public String getResource() {
            return resource;
        }

        public String getMd5() {
            return md5;
        }

        public String getDescript() {
            return descript;
        }

        public int getMtype() {
            return mtype;
        }

        public int getMid() {
            return mid;
        }
    }
}
