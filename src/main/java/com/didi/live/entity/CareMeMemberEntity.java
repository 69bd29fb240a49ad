package com.didi.live.entity;

import com.didi.live.base.BaseEntity.BaseResponse;

/**
 * Reply of the follower / following lists.
 */
public class CareMeMemberEntity extends BaseResponse {
}
