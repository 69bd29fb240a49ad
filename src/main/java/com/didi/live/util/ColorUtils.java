/*
 * Returns the gray777_color resource value, read through the application context.
 */
package com.didi.live.util;

import com.didi.live.R;
import com.didi.live.YzApplication;

public class ColorUtils {
    public static int getGrayColor(int textColor) {
        int color = YzApplication.context.getResources().getColor(R.color.gray777_color);
        return color;
    }
}
