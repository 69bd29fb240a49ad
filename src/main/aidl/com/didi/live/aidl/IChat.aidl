package com.didi.live.aidl;

import com.didi.live.aidl.MessagePacket;
import com.didi.live.aidl.MessageResponseHandler;

// IM 进程（MyChatService）对外暴露的接口
interface IChat {
    void startConnect(String host, int port, String uid, String token);

    void sendMessage(in MessagePacket msg);

    void setMainThreadHanler(MessageResponseHandler handler);

    void checkConnection();

    void stop();
}
