/*
 * Response carrying two string identifiers, uuid and ssid.
 */
package com.didi.live.entity.netbean;

import com.didi.live.base.BaseEntity.BaseResponse;

public class ForgetPwdRequest extends BaseResponse {

    public String uuid;
    public String ssid;
}
