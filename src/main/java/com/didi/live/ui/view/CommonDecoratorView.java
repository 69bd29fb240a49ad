/*
 * Inflates a layout holding a label and a text view, and setCountText fills both at once. Callers
 * pass both strings whole; the view adds no formatting of its own.
 */
package com.didi.live.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.didi.live.R;

/**
 * 一个修饰符加一段文字，如分组头上的 "#" + 人数
 */
public class CommonDecoratorView extends LinearLayout {

    private TextView labelView;
    private TextView textView;

    public CommonDecoratorView(Context context) {
        super(context);
        initView(context);
    }

    public CommonDecoratorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        // Inflated straight into this view, so the two TextViews are looked up from here.
        LayoutInflater.from(context).inflate(R.layout.view_common_decorator, this);
        labelView = (TextView) findViewById(R.id.tv_decorator_label);
        textView = (TextView) findViewById(R.id.tv_decorator_text);
    }

    public void setCountText(String label, String text) {
        labelView.setText(label);
        textView.setText(text);
    }
}
