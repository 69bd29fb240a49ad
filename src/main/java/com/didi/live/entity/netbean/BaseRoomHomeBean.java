/*
 * Home response listing country-wide bars. Each BarEntity turns its numeric address code into a
 * city name through CityUtils.
 */
package com.didi.live.entity.netbean;

import com.didi.live.base.BaseEntity.BaseResponse;
import com.didi.live.entity.CityEntity;
import com.didi.live.util.CityUtils;

import java.util.List;

public class BaseRoomHomeBean extends BaseResponse {

    public List<BarEntity> countryBar;

    public static class BarEntity {
        public int address;
        public int hot;
        public String campName;
        public String faceimg;
        public int campId;
        public String barName;
        public int barId;
        public int hotColor;

        /**
         * Returns the fixed placeholder "未知" when CityUtils.findCity finds no city for the code.
         * Otherwise it returns that city's name.
         */
        public String getCityName() {
            CityEntity cityEntity = CityUtils.findCity(address);
            if (cityEntity == null) {
                return "未知";
            } else {
                return cityEntity.getName();
            }
        }
    }
}
