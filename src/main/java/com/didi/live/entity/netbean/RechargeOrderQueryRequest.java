package com.didi.live.entity.netbean;

import com.didi.live.base.BaseEntity.BaseResponse;

/**
 * Reply of the recharge order query.
 */
public class RechargeOrderQueryRequest extends BaseResponse {
}
