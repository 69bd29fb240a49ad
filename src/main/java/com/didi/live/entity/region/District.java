package com.didi.live.entity.region;

/**
 * 区县, with its zip code.
 */
public class District {
    public String name;
    /**
     * A string keeps any leading zeros of the zip code.
     */
    public String zipcode;

    public District(String name, String zipcode) {
        this.name = name;
        this.zipcode = zipcode;
    }
}
