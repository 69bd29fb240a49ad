/*
 * Sets the inherited circle flag to true in each of the three constructors, right after the
 * YzImageView constructor returns.
 */
package com.didi.live.ui.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 头像控件，始终按圆形加载
 */
public class FaceImageView extends YzImageView {

    public FaceImageView(Context context) {
        super(context);
        circle = true;
    }

    public FaceImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        circle = true;
    }

    public FaceImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        circle = true;
    }
}
