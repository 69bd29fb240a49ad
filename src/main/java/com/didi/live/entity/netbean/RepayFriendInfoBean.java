package com.didi.live.entity.netbean;

import com.didi.live.base.BaseEntity.BaseResponse;

/**
 * Reply of the repay-friend info request.
 */
public class RepayFriendInfoBean extends BaseResponse {
}
