/*
 * Declares a single action that runs when fire is called.
 */
package com.didi.live.surface_animation.base;

/**
 * 触发器，触发一些事件
 */
public interface Trigger {

    void fire();
}
