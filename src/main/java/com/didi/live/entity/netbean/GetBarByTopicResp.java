/*
 * Response returning a single bar id.
 */
package com.didi.live.entity.netbean;

import com.didi.live.base.BaseEntity.BaseResponse;

public class GetBarByTopicResp extends BaseResponse {

    public int barid;
}
