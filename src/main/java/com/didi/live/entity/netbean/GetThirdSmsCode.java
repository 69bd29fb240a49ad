/*
 * Response to a third-party SMS-code call, adding a uid string and an int reg to the base
 * response.
 */
package com.didi.live.entity.netbean;

import com.didi.live.base.BaseEntity.BaseResponse;

public class GetThirdSmsCode extends BaseResponse {
    public String uid;
    public int reg;
}
