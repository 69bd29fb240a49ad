// Stand-in for Baidu location SDK's LocationClientOption (not served by any registry): the
// settings a LocationClient is started with.
package com.baidu.location;

public class LocationClientOption {

    /**
     * Only scanSpan changes how LocationClient reports; the other settings are only stored.
     */
    String coorType;
    int scanSpan;
    boolean isNeedAddress;
    boolean disableCache;
    LocationMode locationMode;

    public void setCoorType(String coorType) {
        this.coorType = coorType;
    }

    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }

    public void setIsNeedAddress(boolean isNeedAddress) {
        this.isNeedAddress = isNeedAddress;
    }

    public void disableCache(boolean disableCache) {
        this.disableCache = disableCache;
    }

    public void setLocationMode(LocationMode locationMode) {
        this.locationMode = locationMode;
    }

    public enum LocationMode {
        Battery_Saving
    }
}
