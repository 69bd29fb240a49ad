/*
 * Every log call goes to android.util.Log under one fixed tag, except debugWithTag, which takes
 * its tag from the caller. String.valueOf turns a null message into the text "null", so Log never
 * receives null.
 */
package com.didi.live.util;

import android.util.Log;

/**
 * 日志打印：整个应用的日志都经这里输出
 */
public class Logger {

    private static final String TAG = "yz_live";

    public static void debug(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void debugWithTag(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void info(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void warn(String msg) {
        Log.w(TAG, String.valueOf(msg));
    }

    public static void error(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void logException(String msg, Exception e) {
        Log.e(TAG, String.valueOf(msg), e);
    }
}
