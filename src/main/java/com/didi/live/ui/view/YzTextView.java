/*
 * A TextView subclass that adds nothing: each of its three constructors only forwards to the
 * matching TextView constructor.
 */
package com.didi.live.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 项目通用的TextView
 */
public class YzTextView extends TextView {

    public YzTextView(Context context) {
        super(context);
    }

    public YzTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public YzTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
