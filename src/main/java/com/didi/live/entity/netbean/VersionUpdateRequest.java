/*
 * Version-check response with one ResultEntity holding the version name and number, download URL,
 * text, title and the enforce flag.
 */
package com.didi.live.entity.netbean;

import com.didi.live.base.BaseEntity.BaseResponse;

import java.io.Serializable;

public class VersionUpdateRequest extends BaseResponse implements Serializable {


    public ResultEntity result;

    /**
     * This nested class is also Serializable because serializing the outer object writes this
     * field too; otherwise that would throw NotSerializableException.
     */
    public static class ResultEntity implements Serializable {
        public String versionName;
        public String downurl;
        public String text;
        public String title;
        public int version;
        public int enforce; // 是否强制更新
    }
}
