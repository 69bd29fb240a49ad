/*
 * Response pairing a numeric city code with the city's name.
 */
package com.didi.live.entity.netbean;

import com.didi.live.base.BaseEntity.BaseResponse;

public class CityAddressBean extends BaseResponse {
    public int cityCode;
    public String city;
}
