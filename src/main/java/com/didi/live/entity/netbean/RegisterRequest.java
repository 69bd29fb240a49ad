/*
 * Registration response returning a token and a uid, both as strings.
 */
package com.didi.live.entity.netbean;

import com.didi.live.base.BaseEntity.BaseResponse;

public class RegisterRequest extends BaseResponse{
    public String token;
    public String uid;
}
