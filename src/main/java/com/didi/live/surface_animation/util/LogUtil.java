/*
 * Writes debug and info messages at Android's info level, each under its own tag.
 */
package com.didi.live.surface_animation.util;

import android.util.Log;

/**
 * 日志打印
 */
public class LogUtil {


    public static void logInfo(String msg) {
        Log.i("呵呵", msg);
    }

    public static void logDebug(String msg) {
        Log.i("anim_debug", msg);
    }
}
