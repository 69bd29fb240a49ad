package com.didi.live.entity.zone;

import com.didi.live.base.BaseEntity.BaseResponse;

/**
 * Reply of the praise list.
 */
public class PraiseListBean extends BaseResponse {
}
