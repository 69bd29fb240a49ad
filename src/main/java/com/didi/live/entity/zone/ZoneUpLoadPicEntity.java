package com.didi.live.entity.zone;

import com.didi.live.base.BaseEntity.BaseResponse;

/**
 * Reply of a zone photo upload: the server path of the photo.
 */
public class ZoneUpLoadPicEntity extends BaseResponse {
    /**
     * Null when the upload reply omits the path.
     */
    private String path;

    public String getPath() {
        return path;
    }
}
