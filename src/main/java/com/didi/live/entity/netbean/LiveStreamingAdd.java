package com.didi.live.entity.netbean;

import com.didi.live.base.BaseEntity.BaseResponse;

/**
 * Reply when a viewer joins a live stream: the room server (ip, port) and the stream url.
 * When the anchor has ended (code -20036) it carries the end-of-live summary instead.
 */
public class LiveStreamingAdd extends BaseResponse {
    /**
     * On the end-of-live reply these fields may be absent. ip and url then read null, port reads 0
     * and liked reads false.
     */
    private String ip;
    private int port;
    private String url;
    private long looknum;
    private boolean liked;
    private String nickname;
    private String face;

    public String getIp() {
        return ip;
    }

    public int getPort() {
        return port;
    }

    public String getUrl() {
        return url;
    }

    public long getLooknum() {
        return looknum;
    }

    public boolean isLiked() {
        return liked;
    }

    public String getNickname() {
        return nickname;
    }

    public String getFace() {
        return face;
    }
}
