/*
 * Result of an image upload: format, download URL, key and md5, held in private fields behind
 * plain accessors.
 */
package com.didi.live.entity.netbean;

import com.didi.live.base.BaseEntity.BaseResponse;

public class UploadImgEntity extends BaseResponse {
    private String format;
    private String imgdownurl;
    private String imgkey;
    private String md5;
    /**
     * The accessors store and return values unchanged, and none of them checks for null or
     * validates the format.
     */
    public void setImgkey(String imgkey) {
        this.imgkey = imgkey;
    }
    public void setFormat(String format) {
        this.format = format;
    }
    public void setImgdownurl(String imgdownurl) {
        this.imgdownurl = imgdownurl;
    }

    public String getImgkey() {
        return imgkey;
    }
    public String getFormat() {
        return format;
    }
    public String getImgdownurl() {
        return imgdownurl;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }
}
