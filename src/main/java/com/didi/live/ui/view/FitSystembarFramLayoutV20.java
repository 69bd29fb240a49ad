/*
 * Applies the same inset rule through the WindowInsets callback: on API 20 and later the left, top
 * and right system insets are recorded in the inherited array and removed before the base class
 * sees them, leaving only the bottom inset.
 */
package com.didi.live.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.WindowInsets;

@SuppressLint("NewApi")
public class FitSystembarFramLayoutV20 extends FitSystembarFramLayoutV19 {

    public FitSystembarFramLayoutV20(Context context, AttributeSet attrs,
                                     int defStyle) {
        super(context, attrs, defStyle);

    }

    public FitSystembarFramLayoutV20(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WindowInsets onApplyWindowInsets(WindowInsets insets){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
            this.insets[0] = insets.getSystemWindowInsetLeft();
            this.insets[1] = insets.getSystemWindowInsetTop();
            this.insets[2] = insets.getSystemWindowInsetRight();

            insets = super.onApplyWindowInsets(
                    insets.replaceSystemWindowInsets(0, 0, 0, insets.getSystemWindowInsetBottom()));
        }

        // Below API 20 the insets are returned as received and the base method is not called.
        return insets;
    }
}
