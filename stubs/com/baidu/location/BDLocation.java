// Stand-in for Baidu location SDK's BDLocation (not served by any registry): one location fix.
package com.baidu.location;

public class BDLocation {

    private String city;
    private double latitude;
    private double longitude;

    public BDLocation() {
    }

    BDLocation(String city, double latitude, double longitude) {
        this.city = city;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public String getCity() {
        return city;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
