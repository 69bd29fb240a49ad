/*
 * Stacks a full-size RadarView under a centered white label. startSweep and the completion
 * listener go straight through to the radar, so callers never touch the inner view.
 */
package com.didi.live.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.didi.live.R;

/**
 * 送礼面板的连送按钮：底下是扫描倒计时的RadarView，上面是"连送"文字
 */
public class RadarLayout extends FrameLayout {

    private RadarView radarView;

    public RadarLayout(Context context) {
        super(context);
        initView();
    }

    public RadarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        radarView = new RadarView(getContext());
        // Added first, so FrameLayout draws it below the label added next.
        addView(radarView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        TextView textView = new TextView(getContext());
        textView.setText(R.string.gift_continuous_send);
        textView.setTextColor(getResources().getColor(R.color.white));
        textView.setTextSize(12);
        LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER;
        addView(textView, lp);
    }

    public void startSweep() {
        // Calling this while a sweep is running starts a new sweep from zero.
        radarView.startSweep();
    }

    public void setOnSweepCompleteListener(RadarView.OnSweepCompleteListener listener) {
        radarView.setOnSweepCompleteListener(listener);
    }
}
