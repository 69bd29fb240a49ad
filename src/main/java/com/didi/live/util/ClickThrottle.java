/*
 * Reports a click as rapid when it comes within 800 ms of the last accepted click, using one
 * static timestamp shared by all callers.
 */
package com.didi.live.util;

/**
 * 判断是否为快速重复点击
 *
 */
public class ClickThrottle {
    private static long lastClickTime;//上次点击的时间

    public static boolean isRapidClick() {
        long curClickTime = System.currentTimeMillis();//记录本次点击时间
        long timeInterval = curClickTime - lastClickTime;//判断本次和上次间隔
        // A rapid click leaves the timestamp unchanged, so the 800 ms window is always measured
        // from the last accepted click.
        if (0 < timeInterval && timeInterval < 800) {//小于规定的间隔时间
            return true;
        } else {
            lastClickTime = curClickTime;//更新lastClickTime
            return false;
        }
    }
}
