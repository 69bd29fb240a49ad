/*
 * Response entity that adds two string fields, barPost and campPost, to BaseResponse. Both fields
 * are package-private and are also exposed through getters and setters.
 */
package com.didi.live.entity.room;

import com.didi.live.base.BaseEntity.BaseResponse;

/**
 * 版主
 * 身份entity
 */
public class BarPostIndentityEntity extends BaseResponse {
    String barPost;

    String campPost;

    public String getBarPost() {
        return barPost;
    }

    public void setBarPost(String barPost) {
        this.barPost = barPost;
    }

    public String getCampPost() {
        return campPost;
    }

    public void setCampPost(String campPost) {
        this.campPost = campPost;
    }
}
