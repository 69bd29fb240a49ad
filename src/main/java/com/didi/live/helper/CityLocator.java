/*
 * Resolves the device's city in two stages: the Baidu location client delivers a position, then
 * the latitude and longitude go to a server lookup whose answer is reported through the single
 * LocationCallback held in a field. requestLocation installs the callback and starts or restarts
 * the client. LocationReceiver stops the client after the first fix that has a city. stopLocation
 * cancels the lookup, tears down the client and drops the callback. city and coordinates are kept
 * between the stages, so the server's result can fall back to the locally derived city.
 */
package com.didi.live.helper;

import android.text.TextUtils;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.didi.live.YzApplication;
import com.didi.live.api.ApiRequests;
import com.didi.live.api.RequestHandle;
import com.didi.live.api.UiCallback;
import com.didi.live.entity.netbean.CityAddressBean;
import com.didi.live.util.Logger;
import com.didi.live.util.NetworkUtil;

public class CityLocator {

    private static CityLocator instance;

    private RequestHandle pendingRequest;
    private LocationClient locationClient;
    private LocationReceiver locationListener;
    private LocationCallback callback;

    private String city;
    private String coordinates;

    /**
     * Code 1 counts as success: the server's city replaces the locally parsed one only when it is
     * non-empty, and cityCode is reported as a string. Any other code still reports the local city
     * and coordinates, with a null cityCode. A transport failure reports no result at all.
     */
    private UiCallback<CityAddressBean> cityCallback = new UiCallback<CityAddressBean>() {
        @Override
        public void onSucceeded(CityAddressBean bean) {
            if (bean.code == 1) {
                if (!TextUtils.isEmpty(bean.city)) {
                    city = bean.city;
                }
                if (callback != null) {
                    callback.onLocationResult(true, new LocationResult(
                        String.valueOf(bean.cityCode), city, coordinates
                    ));
                }
            } else {
                Logger.debug("-----获取地址失败-----");
                if (callback != null) {
                    callback.onLocationResult(false, new LocationResult(
                        null, city, coordinates
                    ));
                }
            }
        }

        @Override
        public void onFailed() {
            if (callback != null) {
                callback.onLocationResult(false, null);
            }
        }
    };

    private CityLocator() {
    }

    public static CityLocator getInstance() {
        synchronized (CityLocator.class) {
            if (instance == null) {
                instance = new CityLocator();
            }
        }
        return instance;
    }

    /**
     * Each call replaces the previous callback, so only the latest caller hears results. After
     * stopLocation the client is null and is rebuilt here.
     */
    public void requestLocation(LocationCallback callback) {
        this.callback = callback;

        if (locationClient == null) {
            initLocationClient();
        } else {
            locationClient.start();
        }
    }

    public void stopLocation() {
        if (pendingRequest != null) {
            pendingRequest.cancel();
            pendingRequest = null;
        }

        if (locationListener != null && locationClient != null) {
            locationClient.unRegisterLocationListener(locationListener);
            locationClient.stop();
            locationClient = null;
        }

        callback = null;
    }

    /**
     * Coordinates come in bd09ll, and the 10000 ms scan span asks for repeated fixes until the
     * receiver stops the client.
     */
    private void initLocationClient() {
        locationClient = new LocationClient(YzApplication.context);
        locationListener = new LocationReceiver();
        locationClient.registerLocationListener(locationListener);

        LocationClientOption option = new LocationClientOption();
        option.setCoorType("bd09ll");
        option.setScanSpan(10000);
        option.setIsNeedAddress(true);
        option.disableCache(true);
        option.setLocationMode(LocationClientOption.LocationMode.Battery_Saving);
        locationClient.setLocOption(option);
        locationClient.start();
    }

    private class LocationReceiver implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            // The client is not stopped on this branch, so later fixes without a city can report
            // failure again.
            if (location.getCity() == null) {
                if (callback != null) {
                    callback.onLocationResult(false, new LocationResult(
                            null, null, null
                    ));
                }
                Logger.debug("-----百度定位失败------");
            } else {
                locationClient.stop();
                city = location.getCity();
                // Drops everything from the last "市" on, e.g. "北京市" becomes "北京".
                if (!TextUtils.isEmpty(city) && city.lastIndexOf("市") != -1) {
                    city = city.substring(0, city.lastIndexOf("市"));
                }

                String networkType = NetworkUtil.getNetworkType();
                coordinates = location.getLatitude() + "," + location.getLongitude();
                // The handle is kept so that stopLocation can cancel the lookup before
                // cityCallback fires.
                pendingRequest = ApiRequests.getCityByIp(
                        networkType, coordinates,
                        cityCallback
                );
            }
        }
    }


    public class LocationResult {
        private String cityCode;
        private String city;
        private String coordinates;

        public LocationResult(String cityCode, String city, String coordinates) {
            this.cityCode = cityCode;
            this.city = city;
            this.coordinates = coordinates;
        }

        public String getCityCode() {
            return cityCode;
        }

        public String getCity() {
            return city;
        }

        public String getCoordinates() {
            return coordinates;
        }
    }


    public interface LocationCallback {
        public void onLocationResult(boolean success, LocationResult result);
    }
}
