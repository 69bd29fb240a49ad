/*
 * Replays a broadcast list stored as JSON in preferences under "loopBroadCast". It posts each
 * RadioEntity to EventBus in order and sleeps inter seconds after each one, starting again at the
 * top until running is cleared. setRunning(false) takes effect before the next post, so at most
 * one sleep is finished after the stop.
 */
package com.didi.live.service;

import com.didi.live.entity.LoopBroadcastBean;
import com.didi.live.util.Logger;
import com.didi.live.util.PreferenceUtils;
import com.didi.live.util.StringUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * 系统播报的循环播报工作
 */
public class LoopBroadcastTask implements Runnable {

    /**
     * Checked before every post and every pass over the list; clearing it is the only normal way
     * to end the loop.
     */
    public boolean running = false;

    public boolean isRunning() {
        return running;
    }

    public void setRunning(boolean running) {
        this.running = running;
    }

    @Override
    public void run() {
        running = true;

        try {
            /**
             * 获取的是一个json串
             * 以列表形式的存在， 每个item具备这样的属性：内容，间隔, 各个正循环播报的消息是，必须间隔有序执行的
             */
            String loopBroadCast = PreferenceUtils.getString("loopBroadCast");
            List<LoopBroadcastBean.RadioEntity> loopBroadcastList;
            if (!StringUtils.isBlank(loopBroadCast)) {
                loopBroadcastList = new Gson().fromJson(loopBroadCast,
                        new TypeToken<List<LoopBroadcastBean.RadioEntity>>() {
                        }.getType());
                if (loopBroadcastList == null || loopBroadcastList.size() == 0) {
                    return;
                }

                while (running) {
                    for (LoopBroadcastBean.RadioEntity radio : loopBroadcastList) {
                        if (!running) {
                            break;
                        }
                        //发播报广播
                        EventBus.getDefault().post(radio);
                        //休眠
                        Thread.sleep(radio.inter * 1000);
                    }
                }
                Logger.warn("循环标识" + running);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
