/*
 * Response to an SMS-code request, adding one ssid string to the base response fields.
 */
package com.didi.live.entity.netbean;

import com.didi.live.base.BaseEntity.BaseResponse;

public class GetSmsCode extends BaseResponse {
    public String ssid;
}
