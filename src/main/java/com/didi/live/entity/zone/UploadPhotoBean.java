package com.didi.live.entity.zone;

import com.didi.live.base.BaseEntity.BaseResponse;

/**
 * Reply of the avatar upload.
 */
public class UploadPhotoBean extends BaseResponse {
}
