package com.didi.live.entity;

import com.didi.live.base.BaseEntity.BaseResponse;
import com.didi.live.entity.im.msgpush.BroadcastBean;

import java.util.List;

/**
 * Broadcasts that are shown in turn, again and again.
 */
public class LoopBroadcastBean extends BaseResponse {
    public List<RadioEntity> radio;

    /**
     * A broadcast plus inter, the pause in seconds before the next one. It is posted on the
     * EventBus and shown like a pushed BroadcastBean.
     */
    public static class RadioEntity extends BroadcastBean {
        /**
         * Read per broadcast, so each item sets its own pause before the next one.
         */
        public int inter;
    }
}
