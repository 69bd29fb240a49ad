package com.didi.live.entity.eventbus;

public class NetworkEvent {
    /**
     * These constants are static but not final, so code that compares networkType to them can be
     * affected if they are reassigned.
     */
    public static int NETWORK_CHANGE_TO_WIFI = 1;
    public static int NETWORK_CHANGE_TO_2G_3G_4G= 2;
    public int networkType = 0;

    public NetworkEvent(int type) {
        this.networkType = type;
    }
}
