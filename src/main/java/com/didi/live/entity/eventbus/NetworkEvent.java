/*
 * Event reporting a network type change; the field default 0 matches neither constant.
 */
package com.didi.live.entity.eventbus;

public class NetworkEvent {
    public static final int NETWORK_CHANGE_TO_WIFI = 1;
    public static final int NETWORK_CHANGE_TO_2G_3G_4G= 2;
    public int networkType = 0;

    public NetworkEvent(int type) {
        this.networkType = type;
    }
}
