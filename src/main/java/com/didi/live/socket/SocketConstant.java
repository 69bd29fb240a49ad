/*
 * Timing constants for the socket services, in milliseconds; the idle timeout is max(30000, 10000)
 * × 2 = 60000 ms.
 */
package com.didi.live.socket;

public class SocketConstant {
    public static final int
                            LIVE_HEARTBEAT_GAP_MILLS = 1000 * 10,
                            CHAT_HEARTBEAT_GAP_MILLS = 1000 * 30,
                            RECONNECT_TIME_DELAY_MILLS = 1000,
                            IDLE_TIMEOUT_MILLS = Math.max(CHAT_HEARTBEAT_GAP_MILLS,LIVE_HEARTBEAT_GAP_MILLS) * 2
            ;
}
