/*
 * Matches a city code against the one city stored in the user session, so any other code, or no
 * stored city, yields null.
 */
package com.didi.live.util;

import com.didi.live.entity.CityEntity;

/**
 * 城市查询
 */
public class CityUtils {

    /**
     * 按城市编码查城市。应用里只有定位时保存的所在城市（UserSession.getCity）带编码，
     * 所以只认得这一个城市，其他编码返回 null
     */
    public static CityEntity findCity(int cityCode) {
        CityEntity city = UserSession.getCity();
        if (city != null && city.getCityCode() == cityCode) {
            return city;
        }
        return null;
    }
}
