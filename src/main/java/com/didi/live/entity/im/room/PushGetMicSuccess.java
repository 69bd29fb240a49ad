/*
 * Room response carrying an ip with two ports, port and tcpPort, plus an idx.
 */
package com.didi.live.entity.im.room;

import com.didi.live.base.BaseEntity.BaseRoomResponse;

public class PushGetMicSuccess extends BaseRoomResponse {
    public String ip;
    public int port;
    public int tcpPort;
    public int idx;
}
