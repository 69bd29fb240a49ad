/*
 * Response carrying a single setid string and nothing else.
 */
package com.didi.live.entity.netbean;

import com.didi.live.base.BaseEntity.BaseResponse;

public class CancelDefriendResp extends BaseResponse {
    public String setid;
}
