package com.didi.live.entity;

import com.didi.live.util.PinyinUtils;

/**
 * A city with its code; the city list is sorted and indexed by the pinyin of the name.
 */
public class CityEntity {
    private String name;
    private int cityCode;
    /**
     * Transient, so it is not serialised with the city and is rebuilt on the first getPinyin call.
     */
    private transient String pinyin;

    public CityEntity(String name, int cityCode) {
        this.name = name;
        this.cityCode = cityCode;
    }

    public String getName() {
        return name;
    }

    public int getCityCode() {
        return cityCode;
    }

    public String getPinyin() {
        // Converts the name only on first use, then returns the cached value.
        if (pinyin == null) {
            pinyin = PinyinUtils.toPinyin(name);
        }
        return pinyin;
    }
}
