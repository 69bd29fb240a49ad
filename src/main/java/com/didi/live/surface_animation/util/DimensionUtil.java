/*
 * Converts dp to whole pixels with a context's display metrics, falling back to the surface
 * context when none is given.
 */
package com.didi.live.surface_animation.util;

import android.content.Context;
import android.util.TypedValue;

import com.didi.live.surface_animation.base.WorldSurfaceView;

/**
 * 长度单位转换
 */
public class DimensionUtil {
    public static int dpToPx(Context context, float f) {
        if (context != null) {
            // Truncates dp times density: 40 dp at density 2.75 gives 110.
            return (int) TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, f,
                    context.getResources().getDisplayMetrics());

        }
        // Without a context, the value is returned unchanged, so 1 dp counts as 1 px.
        return (int) f;
    }

    public static int dpToPx(float f) {
        Context context = WorldSurfaceView.getSurfaceContext();
        if (context != null) {
            return dpToPx(context, f);
        } else {
            return (int) f;
        }
    }
}
