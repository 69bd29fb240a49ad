/*
 * Resource pack response with a download URL and a list of ResultEntity items (md5, rid, rname,
 * url, version). Unlike most beans here, its fields are private and are read or written only
 * through plain getters and setters.
 */
package com.didi.live.entity.netbean;

import com.didi.live.base.BaseEntity.BaseResponse;

import java.util.List;

public class SourcePackEntity extends BaseResponse{

    private String downurl;
    private List<ResultEntity> result;

    /**
     * Each setter stores the value exactly as given, with no check, so null is accepted.
     */
    public void setDownurl(String downurl) {
        this.downurl = downurl;
    }

    public void setResult(List<ResultEntity> result) {
        this.result = result;
    }

    public String getDownurl() {
        return downurl;
    }

    public List<ResultEntity> getResult() {
        return result;
    }

    /**
     * One resource entry. The int version and the md5 string are only stored here; nothing in this
     * class compares them.
     */
    public static class ResultEntity {

        private String md5;
        private int rid;
        private String rname;
        private String url;
        private int version;

        public void setMd5(String md5) {
            this.md5 = md5;
        }

        public void setRid(int rid) {
            this.rid = rid;
        }

        public void setRname(String rname) {
            this.rname = rname;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setVersion(int version) {
            this.version = version;
        }

        public String getMd5() {
            return md5;
        }

        public int getRid() {
            return rid;
        }

        public String getRname() {
            return rname;
        }

        public String getUrl() {
            return url;
        }

        public int getVersion() {
            return version;
        }
    }
}
