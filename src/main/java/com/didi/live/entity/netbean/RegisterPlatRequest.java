/*
 * Response with ssid and uuid strings added to the base response.
 */
package com.didi.live.entity.netbean;

import com.didi.live.base.BaseEntity.BaseResponse;

public class RegisterPlatRequest extends BaseResponse{


    public String ssid;
    public String uuid;
}
