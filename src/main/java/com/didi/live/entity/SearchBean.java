/*
 * Search response holding one user result and a download url string.
 */
package com.didi.live.entity;

import com.didi.live.base.BaseEntity.BaseResponse;
import com.didi.live.util.ViewUtils;

public class SearchBean extends BaseResponse{

    public ResultBean user;
    public String downurl;

    public String getFullPath() {
        // Passes user.face to ViewUtils.getThumbnailUrl; user must be non-null or this throws
        // NullPointerException.
        return ViewUtils.getThumbnailUrl(this.user.face);
    }

    public static class ResultBean {

        /**
         * A String here, unlike the int uid used by other beans.
         */
        public String uid;
        public String phone;
        public int lev;
        public int sex;
        public String face;
        public String nickname;
        public String constellation;
        public int level;
    }
}
