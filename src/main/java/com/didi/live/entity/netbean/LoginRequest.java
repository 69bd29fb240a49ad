/*
 * Despite the Request name, this is a response with token, uid and platuid, all as strings.
 */
package com.didi.live.entity.netbean;

import com.didi.live.base.BaseEntity.BaseResponse;

public class LoginRequest extends BaseResponse {
    public String token;
    public String uid;
    public String platuid;
}
