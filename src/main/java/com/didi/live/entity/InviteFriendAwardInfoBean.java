package com.didi.live.entity;

import com.didi.live.base.BaseEntity.BaseResponse;

/**
 * Reply of the invite-friend award request.
 */
public class InviteFriendAwardInfoBean extends BaseResponse {
}
