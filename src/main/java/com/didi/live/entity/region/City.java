/*
 * A named city holding its districts.
 */
package com.didi.live.entity.region;

import java.util.ArrayList;
import java.util.List;

/**
 * 城市, with its districts.
 */
public class City {
    private String name;
    /**
     * Starts as an empty list, so addDistrict works right after construction; duplicates are kept,
     * since add does no check.
     */
    private List<District> districts = new ArrayList<District>();

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void addDistrict(District district) {
        districts.add(district);
    }
}
