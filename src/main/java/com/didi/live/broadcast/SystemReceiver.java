/*
 * For each broadcast it receives, the receiver asks the IM chat helper to check its connection.
 * When the network is up, it posts an EventBus event if the Wi-Fi state has changed, then asks the
 * IM server manager to fetch the IM server again.
 */
package com.didi.live.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.didi.live.util.NetworkUtil;
import com.didi.live.util.Logger;
import com.didi.live.entity.eventbus.NetworkEvent;
import com.didi.live.helper.ImChatHelper;
import com.didi.live.helper.ImServerManager;

import de.greenrobot.event.EventBus;

/**
 * 系统广播接收器
 */
public class SystemReceiver extends BroadcastReceiver {
    /**
     * Last Wi-Fi state this instance saw; because it starts false, a first broadcast while on
     * Wi-Fi posts the switch-to-Wi-Fi event.
     */
    private boolean wifiConnected = false;

    @Override
    public void onReceive(Context context, Intent intent) {
        Logger.warn("AutoBoot:" + intent.getAction());
        // Runs for every action and before the network check, so it also runs while offline.
        ImChatHelper.getInstance(context).checkConnection();

        // 判断网络状态
        if (NetworkUtil.isNetworkConnected(context)) {
            boolean b = NetworkUtil.isWifiConnected(context);
            // An event is posted only on a change: going from Wi-Fi to mobile sets the flag to
            // false and posts the 2G/3G/4G event, while a repeat broadcast on the same network
            // posts nothing but still refetches below.
            if (b != wifiConnected) {
                wifiConnected = b;
                // 网络切换
                if (wifiConnected) {
                    // WiFi 下
                    EventBus.getDefault().post(new NetworkEvent(NetworkEvent.NETWORK_CHANGE_TO_WIFI));
                } else {
                    // 2G 3G 4G
                    EventBus.getDefault().post(new NetworkEvent(NetworkEvent.NETWORK_CHANGE_TO_2G_3G_4G));
                }
            }

            // 网络可用，再拉取一遍
            ImServerManager.getInstance().fetchImServer();
        }
    }

}
