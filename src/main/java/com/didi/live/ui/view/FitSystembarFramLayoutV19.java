/*
 * Lets content extend under the system bars by recording the left, top and right insets and
 * clearing them before the frame layout applies its usual inset handling, so only the bottom inset
 * still takes effect. The recorded values are read through getInsets.
 */
package com.didi.live.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * 该Layout可以让内容区域填满整个界面，并且将notification区域的距离留给用户自己定义，需要在5.0以上平台使用
 * 该容器为了适用4.4(且需要标题部分留space)和5.0以上平台(标题部分直接覆盖在5.0上)
 */
@SuppressLint("InlinedApi")
public class FitSystembarFramLayoutV19 extends FrameLayout {

    /**
     * do not use
     */
    protected int[] insets = new int[4];

    public FitSystembarFramLayoutV19(Context context, AttributeSet attrs,
                                     int defStyle) {
        super(context, attrs, defStyle);

    }

    public FitSystembarFramLayoutV19(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Returns the array itself, so callers see later updates; slots 0, 1 and 2 hold left, top and
     * right.
     */
    public final int[] getInsets(){
        return insets;
    }

    @SuppressLint("NewApi")
	protected boolean fitSystemWindows(Rect insets) {
        // Below KitKat the insets are passed through unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            this.insets[0] = insets.left;
            this.insets[1] = insets.top;
            this.insets[2] = insets.right;

            insets.left = 0;
            insets.top = 0;
            insets.right = 0;
        }

        return super.fitSystemWindows(insets);
    }
}
