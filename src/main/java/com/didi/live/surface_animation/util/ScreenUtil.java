/*
 * Gets the screen size from the Activity's content view, cached in static fields, and reads the
 * status bar height from a platform dimension looked up by reflection.
 */
package com.didi.live.surface_animation.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import java.lang.reflect.Field;

/**
 * 屏幕信息获取
 */
public class ScreenUtil {

    private static int screenWidth;
    private static int screenHeight;

    /**
     * Sizes are 0 until the content view is laid out. The getters retry while a value is 0, but
     * once it is non-zero they keep it, even if the view later resizes.
     */
    public static void cacheScreenSize(Activity activity) {
        View content = activity.findViewById(android.R.id.content);
        screenWidth = content.getWidth();
        screenHeight = content.getHeight();
    }

    public static int getScreenWidth(Activity activity) {
        if (screenWidth == 0) {
            cacheScreenSize(activity);
        }
        return screenWidth;
    }


    public static int getScreenHeight(Activity activity) {
        if (screenHeight == 0) {
            cacheScreenSize(activity);
        }
        return screenHeight;
    }

    /**
     * 取状态栏高度
     */
    public static int getStatusBarHeight(Context context) {
        Class<?> c = null;
        Object obj = null;
        Field field = null;
        int x = 0, statusBarHeight = 0;
        try {
            c = Class.forName("com.android.internal.R$dimen");
            obj = c.newInstance();
            field = c.getField("status_bar_height");
            x = Integer.parseInt(field.get(obj).toString());
            statusBarHeight = context.getResources().getDimensionPixelSize(x);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return statusBarHeight;
    }
}
