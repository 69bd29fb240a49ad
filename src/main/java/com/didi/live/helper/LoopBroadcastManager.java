/*
 * Fetches the rotating broadcast list from the server, caches it as JSON in preferences and runs a
 * LoopBroadcastTask on its own thread. stopLoop clears the cached list, halts the current task and
 * sends the request. The callback's success path then saves the new list and calls startLoop, so a
 * fresh task follows only a non-empty reply. The loopRunning flag is shared by the request and its
 * callback, and keeps a second request from starting before onFinished clears it.
 */
package com.didi.live.helper;

import com.didi.live.api.ApiRequests;
import com.didi.live.api.UiCallback;
import com.didi.live.entity.LoopBroadcastBean;
import com.didi.live.service.LoopBroadcastTask;
import com.didi.live.util.JsonUtils;
import com.didi.live.util.PreferenceUtils;

import java.util.List;

public class LoopBroadcastManager {
    private static LoopBroadcastManager instance;
    private long lastBroadcastTime;
    /**
     * True from the moment a request is sent until its callback finishes; stopLoop returns early
     * while it is set.
     */
    private boolean loopRunning;
    private LoopBroadcastTask loopTask;

    public static synchronized LoopBroadcastManager getInstance() {
        if (instance == null) {
            instance = new LoopBroadcastManager();
        }
        return instance;
    }

    public long getLastBroadcastTime() {
        return lastBroadcastTime;
    }

    public void setLastBroadcastTime(long lastBroadcastTime) {
        this.lastBroadcastTime = lastBroadcastTime;
    }

    public void startLoop() {
        // Any earlier task is told to stop before a new one is made, so only the newest thread is
        // left running.
        if (loopTask != null) {
            loopTask.setRunning(false);
            loopTask = null;
        }
        loopTask = new LoopBroadcastTask();
        new Thread(loopTask).start();
    }

    public void stopLoop() {
        if (loopRunning) {
            return;
        }
        PreferenceUtils.remove("loopBroadCast");

        if (loopTask != null) {
            if (loopTask.isRunning()) {
                loopTask.setRunning(false);
            }
        }
        loopRunning = true;
        ApiRequests.getLoopBroadcast(broadcastCallback);
    }

    private UiCallback<LoopBroadcastBean> broadcastCallback = new UiCallback<LoopBroadcastBean>() {
        @Override
        public void onSucceeded(LoopBroadcastBean loopBroadcastBean) {
            if (loopBroadcastBean.httpRequestHasData()) {
                PreferenceUtils.saveLong("lastgetBroadcastTime", System.currentTimeMillis());
                LoopBroadcastManager.this.setLastBroadcastTime(System.currentTimeMillis());

                List<LoopBroadcastBean.RadioEntity> list = loopBroadcastBean.radio;

                // A missing or empty list starts no task. The cached list was already removed in
                // stopLoop, so nothing is left to replay.
                if (list != null && list.size() != 0) {
                    //把接口返回的数据保存成json
                    PreferenceUtils.saveString("loopBroadCast", JsonUtils.toJson(list));

                    LoopBroadcastManager.this.startLoop();
                }
            }
        }

        @Override
        public void onFailed() {

        }

        @Override
        public void onFinished() {
            super.onFinished();
            LoopBroadcastManager.this.loopRunning = false;
        }
    };
}
