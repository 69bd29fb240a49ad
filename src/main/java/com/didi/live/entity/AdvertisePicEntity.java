package com.didi.live.entity;

import com.didi.live.base.BaseEntity.BaseResponse;

/**
 * Splash advertisement: the picture path and the md5 it is checked against.
 */
public class AdvertisePicEntity extends BaseResponse {
    public String imgurl;
    /**
     * Holds the md5 for the picture at imgurl; a plain String, null until set.
     */
    public String splashMd5;
}
