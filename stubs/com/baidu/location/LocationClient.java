// Stand-in for Baidu location SDK's LocationClient (not served by any registry): the device's
// location service. start() reports the device's fix to the registered listeners on the main
// looper, again every scanSpan ms when the option sets a span of 1000 ms or more (as the SDK does);
// stop() stops, and a fix still pending is dropped. The fix is the one the device's settings give
// at the time of each report (system properties live.location.latitude, live.location.longitude and
// live.location.city); with no city set the device has no fix: the city is unknown (null, 0/0).
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    private final Runnable reportTask = new Runnable() {
        @Override
        public void run() {
            if (!started) {
                return;
            }
            BDLocation location = currentFix();
            // 复制一份，监听者可在回调里注销自己
            for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
                listener.onReceiveLocation(location);
            }
            // 间隔不足 1000 ms 时只定位一次
            if (started && option.scanSpan >= 1000) {
                mainHandler.postDelayed(this, option.scanSpan);
            }
        }
    };

    /**
     * The context is ignored; no location service is bound.
     */
    public LocationClient(Context context) {
    }

    /**
     * 设备设置给出的定位结果；没有设城市时是未知的定位
     */
    static BDLocation currentFix() {
        String city = System.getProperty("live.location.city");
        if (city == null) {
            return new BDLocation();
        }
        // A latitude or longitude property that does not parse throws NumberFormatException here,
        // where the SDK would not.
        return new BDLocation(city, Double.parseDouble(System.getProperty("live.location.latitude", "0")),
                Double.parseDouble(System.getProperty("live.location.longitude", "0")));
    }

    public void registerLocationListener(BDLocationListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void start() {
        if (started) {
            return;
        }
        started = true;
        mainHandler.post(reportTask);
    }

    public void stop() {
        started = false;
        mainHandler.removeCallbacks(reportTask);
    }
}
