/*
 * Base for the notifiers, sharing a lazily created NotificationManager and a debounced sound
 * alert.
 */
package com.didi.live.helper.notification;

import android.app.NotificationManager;
import android.os.Message;

import com.didi.live.YzApplication;
import com.didi.live.helper.RecentChatHandler;
import com.didi.live.util.Logger;

public abstract class BaseNotifier {

    protected NotificationManager notificationManager;

    protected void scheduleAlert(final int alertType) {

        Logger.warn("播放声音提醒");

        // Pending alert messages are removed before a new delayed one is sent. Calls within
        // updateIntervalMs therefore collapse into one alert carrying the latest alertType in
        // arg1.
        RecentChatHandler.executor.execute(new Runnable() {
            public void run() {
                YzApplication.messageManager.removeMessages(
                        16777218);
                Message msg = YzApplication.messageManager.obtainMessage();
                msg.what = 16777218;
                msg.arg1 = alertType;
                YzApplication.messageManager.sendMessageDelayed(msg,
                        RecentChatHandler.updateIntervalMs);
            }
        });
    }
}
