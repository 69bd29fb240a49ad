package com.didi.live.aidl;

import com.didi.live.aidl.MessagePacket;

// IM 进程回调主进程
interface MessageResponseHandler {
    void onConnected();

    void onDisconnected();

    void onMessage(in MessagePacket messagePacket);
}
